/*
 * Drives a resident check-in form: the user picks a unit from a server-loaded list, then a room in
 * RoomActivity, and may pick a user type before submitting through httpAuth. When certstatus is 1,
 * a photo is also required. The photo flow runs through RegistrationCameraImageActivity, a storage
 * permission check and CameraBehindActivity, whose result supplies imghttp. The fields
 * lockGroupBean, roomBean and imghttp hold the selections across these screens. Order matters: a
 * room can only be chosen after a unit, and choosing a new unit clears the room.
 */
package com.jalrivik.activity.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RoomActivity;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.ChooseUserTypeDialog;
import com.jalrivik.ui.citychoose.GroupChooseDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新住户登记
 */
public class RegistrationAuthActivity extends UIActivity implements View.OnClickListener, CallBackListener {

	/**
	 * Tag passed to LogUtil for the debug lines in initData.
	 */
	private static final String TAG = "RegistrationAuthActivity";
	private RelativeLayout relative_areaname, relative_groupname, relative_roomnum, relative_usertype, relative_headimage;
	private TextView text_usertype, title_text, edit_groupname, edit_areaname, edit_roomnum;
	private LinearLayout linear_left, lin_checkauth;
	private EditText edit_name;
	private ImageView img_headimage;
	private Button btn_apply;
	private PopupWindowUtil popupWindow;
	private RelativeLayout rlAutomatic, rlManual, rlCancel;
	private Context mContext;
	private SharedPreferences sharedPre = null;
	/**
	 * Read from the "UserLogin" preferences in initData and sent as the orgId filter when the unit
	 * list is requested.
	 */
	private String orgId = null;
	private String orgname;
	/**
	 * Selected unit; null until the group dialog returns one. Its lockpackageId gates both room
	 * selection and submission.
	 */
	private LockGroupBean lockGroupBean = null;
	/**
	 * Filled only from the ROOM_SELECT result and reset to null whenever a different unit is
	 * chosen.
	 */
	private RoomBean roomBean;
	private FloorBean floorBean;
	private int needreal = 0;
	private String userType = "";
	private String certnosix = "";
	private boolean isReal = false;
	/**
	 * Defaults to 1 unless the launching intent supplies "certstatus". The value 1 both shows the
	 * photo entry and makes a photo mandatory on submit.
	 */
	private int certstatus = 1;
	/**
	 * Path returned by the camera page under "filePath". It is sent as cardurl3 and must be
	 * non-empty on submit when certstatus is 1.
	 */
	private String imghttp = "";
	private String truename;
	private String certtype;
	/**
	 * Read from DataUtil under "registrationUserId" and sent as userId in the check-in request.
	 */
	private String userIdRegistration;

	/**
	 * Request code for the photo-hint page; a RESULT_OK under this code starts the permission
	 * check and then the camera.
	 */
	private static final int IMAGE_HINT_CAMERA = 200;
	/**
	 * Request code for RoomActivity; its RESULT_OK carries the chosen RoomBean.
	 */
	private static final int ROOM_SELECT = 201;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_registration);
		mContext = this;
		// initView must run before initData, because initData writes into edit_name and
		// lin_checkauth.
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("新住户登记");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lin_checkauth = (LinearLayout) findViewById(R.id.lin_checkauth);

		relative_areaname = (RelativeLayout) findViewById(R.id.relative_areaname);
		relative_groupname = (RelativeLayout) findViewById(R.id.relative_groupname);
		relative_roomnum = (RelativeLayout) findViewById(R.id.relative_roomnum);
		relative_usertype = (RelativeLayout) findViewById(R.id.relative_usertype);
		relative_headimage = (RelativeLayout) findViewById(R.id.relative_headimage);
		relative_areaname.setOnClickListener(this);
		relative_groupname.setOnClickListener(this);
		relative_roomnum.setOnClickListener(this);
		relative_usertype.setOnClickListener(this);
		lin_checkauth.setOnClickListener(this);

		edit_areaname = (TextView) findViewById(R.id.edit_areaname);
		edit_groupname = (TextView) findViewById(R.id.edit_groupname);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_roomnum = (TextView) findViewById(R.id.edit_roomnum);
		text_usertype = (TextView) findViewById(R.id.text_usertype);
		img_headimage = (ImageView) findViewById(R.id.img_headimage);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("truename")) {
			truename = bundle.getString("truename");
		}
		if (bundle != null && bundle.containsKey("certtype")) {
			certtype = bundle.getString("certtype");
		}
		if (bundle != null && bundle.containsKey("certstatus")) {
			certstatus = bundle.getInt("certstatus");
		}
		// Fetched fresh on each creation, so it reflects whatever DataUtil holds when the screen
		// opens.
		userIdRegistration=DataUtil.getUserData("registrationUserId");

		LogUtil.e(TAG," truename="+truename+" certtype="+certtype+" certstatus="+certstatus+" userIdRegistration="+userIdRegistration);
		orgId = null;
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// Falls back to an empty string, not null, when no organisation was stored, so the unit
		// query always sends an orgId key.
		orgId = sharedPre.getString("neworgId", "");
		orgname = sharedPre.getString("neworgname", "");
		// This local shadows the field, so the intent-supplied truename is left unchanged; the
		// local value only appears in the log below.
		String truename = sharedPre.getString("truename", "");
		// Maps the status code to a label: 2, 1 and 0 get their own texts, and any other value,
		// such as 3 or -1, shows the "not passed" text.
		if (certstatus == 2) {
			edit_name.setText("已审核");
		} else if (certstatus == 1) {
			edit_name.setText("待审核");
		} else if (certstatus == 0){
			edit_name.setText("未申请");
		}else {
			edit_name.setText("未通过");
		}
		// Only the pending status 1 exposes the photo entry; every other status hides it.
		if (certstatus==1){
			lin_checkauth.setVisibility(View.VISIBLE);
		}else{
			lin_checkauth.setVisibility(View.GONE);
		}
		LogUtil.e(TAG, "orgId=" + orgId+"  orgname="+orgname+" certstatus="+certstatus+" truename="+truename);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			this.finish();
			break;
		case R.id.relative_areaname:// 申请区域
			showPopWindow();
			break;
		case R.id.relative_groupname:// 申请单元
			// Loads the units for the stored orgId; the result arrives in onCallBack, which opens
			// the chooser.
			queryELockPkgPage(orgId);
			break;
		case R.id.relative_roomnum:// 房间号
			// A room list is scoped to a unit, so without a lockpackageId the user is told to pick
			// a unit first.
			if (lockGroupBean == null||StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
				ToastUtil.MyToast(mContext, "请先选择单元！");
				return;
			}
			queryFloorArrayByPackageId(lockGroupBean.getLockpackageId());
			break;
		case R.id.relative_usertype:// 用户类型
			chooseUserType();
			break;
		case R.id.lin_checkauth:// 实名认证
			Intent intent= new Intent(mContext, RegistrationCameraImageActivity.class);
			startActivityForResult(intent,IMAGE_HINT_CAMERA);
			break;
		case R.id.btn_apply:

			// Validation runs in order unit, room, then photo; the first failure shows its toast
			// and stops the submit.
			if (lockGroupBean == null||StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
				ToastUtil.MyToast(mContext, "请先选择单元！");
				return;
			}
			if (roomBean == null||StringUtils.isEmpty(roomBean.getId())) {
				ToastUtil.MyToast(mContext, "请先选择房间号！");
				return;
			}
			if (certstatus==1){
				if (TextUtils.isEmpty(imghttp)){
					ToastUtil.MyToast(mContext, "请上传照片");
					return;
				}
			}


			httpAuth();
			break;
		// rlCancel belongs to the bottom popup built in showPopWindow, which registers this
		// activity as its click listener.
		case R.id.rlCancel:
			popupWindow.dismiss();
			break;

		}
	}

	private void showPopWindow() {
		// Closes any popup still showing before a new one is inflated, so repeated taps do not
		// stack windows.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popView = getLayoutInflater().inflate(R.layout.popwindow_location_hint, null);
		// 绑定布局元素
		rlAutomatic = (RelativeLayout) popView.findViewById(R.id.rlAutomatic);
		rlManual = (RelativeLayout) popView.findViewById(R.id.rlManual);
		rlCancel = (RelativeLayout) popView.findViewById(R.id.rlCancel);
		// 绑定点击事件
		rlAutomatic.setOnClickListener(this);
		rlManual.setOnClickListener(this);
		rlCancel.setOnClickListener(this);
		popupWindow = PopupWindowUtil.getBottomPopup(popView, this);

	}

	/**
	 * 单元选择框
	 */
	private void chooseGroup(List<LockGroupBean> groupBeanList) {
		GroupChooseDialog.OnGroupChooseClickListener onGroupChooseClickListener = new GroupChooseDialog.OnGroupChooseClickListener() {
			@Override
			public void getText(LockGroupBean lockGroupBean) {
				// The unit choice invalidates any earlier room, so the room text and beans are
				// cleared to keep a room from another unit from being submitted.
				RegistrationAuthActivity.this.lockGroupBean = lockGroupBean;
				RegistrationAuthActivity.this.edit_groupname.setText(lockGroupBean.getName());
				RegistrationAuthActivity.this.edit_roomnum.setText("");
				floorBean = null;
				roomBean = null;
			}
		};

		// The current lockGroupBean is passed in as well as the list, alongside the dialog's own
		// selection callback.
		GroupChooseDialog dialog = new GroupChooseDialog(mContext, onGroupChooseClickListener, R.style.auth_dialog,
				groupBeanList,lockGroupBean);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
	}

	/**
	 * 选择用户类型
	 */
	private void chooseUserType() {
		ChooseUserTypeDialog.OnUserTypeClickListener onUserTypeClickListener = new ChooseUserTypeDialog.OnUserTypeClickListener() {

			@Override
			public void getText(String text, String type) {
				// The type code from the dialog is kept in userType, while the shown text goes to
				// the label.
				RegistrationAuthActivity.this.userType = type;
				RegistrationAuthActivity.this.text_usertype.setText(text);
			}
		};

		ChooseUserTypeDialog chooseUserTypeDialog = new ChooseUserTypeDialog(mContext, onUserTypeClickListener,
				R.style.auth_dialog);
		Window dialogWindow = chooseUserTypeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		chooseUserTypeDialog.show();
	}

	/**
	 * 进入拍照页面
	 */
	private void startCameraActivity() {
		Intent intent = new Intent(mContext, CameraBehindActivity.class);
		// Extra "type" is 0. The page is started under request code 3000, and onActivityResult
		// looks for its photo under result code 3000.
		intent.putExtra("type", 0);
		startActivityForResult(intent, 3000);
	}


	/**
	 * 动态权限判断
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 102 matches the code passed to requestPermissions in onActivityResult.
		if (requestCode == 102) {
			if (grantResults.length > 0) {
				// A single denied permission shows the explanation dialog and returns, so the
				// camera starts only when every requested permission was granted.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						MyDialogPermission myDialogPermission = new MyDialogPermission(this,
								getString(R.string.storege_camero_permission));
						myDialogPermission.show();
						return;
					}
				}

				startCameraActivity();
			} else {
				// An empty results array, as when the request is interrupted, shows the dialog
				// with empty text instead of starting the camera.
				MyDialogPermission myDialogPermission = new MyDialogPermission(this, "");
				myDialogPermission.show();
			}
		}

	}


	/**
	 * 其他Activity页面返回的事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A returning page without data changes nothing, even when it reports a result.
		if (intent == null) {
			return;
		}
		// Tests the result code rather than the request code: the camera page signals a photo by
		// returning 3000.
		if (3000 == resultCode) {
			// 拍照页面返回的照片
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("filePath")) {
				imghttp = bundle.getString("filePath");

				// The stored path is relative; it is prefixed with HttpUtil.url_img and stripped
				// of quotes only for display, while imghttp keeps the raw value.
				GlideUtil.showImage(HttpUtil.url_img + StringUtils.stripQuotes(imghttp),
						img_headimage, R.mipmap.adapter_authcheck_image_loadering_icon, mContext);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_HINT_CAMERA) {
			// 拍摄身份证
			if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
				//检测权限
				if (MyDialogPermission.lacksPermission(Permission.Group.STORAGE, mContext)) {
					//没有权限，去申请
					ActivityCompat.requestPermissions(this, Permission.Group.STORAGE, 102 );
				} else {

					//有权限，直接启动相应的方法
					startCameraActivity();
				}
			}else {
				//6.0系统以下不判断权限，直接启动相应的方法
				startCameraActivity();
			}
		}else if (resultCode == Activity.RESULT_OK && requestCode == ROOM_SELECT) {
			// 房间选择页面
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("roomBean")) {

				// The bean arrives as a Serializable extra, and its floor and room values are
				// combined into the single room label.
				roomBean = (RoomBean) bundle.getSerializable("roomBean");
				String floor_room = roomBean.getFloor() + roomBean.getRoom();
				edit_roomnum.setText("" + floor_room);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void httpAuth() {
		// The logged-in account's id goes out as masteruserId, while userIdRegistration is the
		// account being checked in.
		String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userIdRegistration);
		params.put("lockpackageId", lockGroupBean.getLockpackageId());
		params.put("roomid", roomBean.getId());
		params.put("cardurl3", imghttp);
		params.put("masteruserId", userId);
		// The raw parameters pass through BaseModel.getParam before being sent to checkIn.
		Map<String, String> param = BaseModel.getParam(mContext, params);
		// The loading dialog shown here is dismissed in onFinal, whichever outcome callback ran.
		DialogUtil.showLoadingDialog(mContext);
		retrofitUtil.getService().checkIn(param).enqueue(new CommonCallback<Object>() {
			@Override
			public void onSuccess(HttpResult<Object> result) {
				ToastUtil.MyToast(mContext, ""+result.getMsg());
				// The screen closes only on success; on error or failure the user stays on the
				// form to retry.
				RegistrationAuthActivity.this.finish();
			}

			@Override
			public void onError(HttpResult<Object> result) {
				super.onError(result);
				ToastUtil.showToast(""+result.getMsg());
			}

			@Override
			public void onFinalFail(int errCode) {
				super.onFinalFail(errCode);
				ToastUtil.MyToast(mContext, errCode+"：服务器请求失败！");
			}

			@Override
			public void onFinal() {
				super.onFinal();
				DialogUtil.dismissDialog();
			}
		});

	}

	private String lockgrantId;

	/*
	 **查询所有的单元（门禁）
	 */
	private void queryELockPkgPage(String orgId) {
		// Reloaded on every query, so the latest stored grant id is sent.
		lockgrantId = DataUtil.getUserData("lockgrantId");
		DialogUtil.showLoadingDialog(mContext);

		Map<String, String> params = new HashMap<>();
		params.put("orgId", orgId);
		params.put("lockgrantId", lockgrantId);
		// Page size 999 with page 1 fetches every unit in one request, so no paging is handled
		// here.
		params.put("_pageSize", String.valueOf(999));// 查询所有的数据 传999
		params.put("_pageNo", String.valueOf(1));

		// The parsed ResLockGroupList comes back through onCallBack, keyed by this same path
		// string.
		RequestUtil.sendRequest(mContext, params, new LockGroupsParser(), "/elock/kfgrant/queryStatByPkgname.do", this);
	}

	/**
	 * 进入房间号选择页面
	 */
	public void queryFloorArrayByPackageId(String lockpackageId) {
		Intent house_intent = new Intent(mContext, RoomActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lockpackageId", lockpackageId);
		bundle.putString("name",""+lockGroupBean.getName());
		// Passes type 1 along with the unit id and name so RoomActivity can show the rooms of this
		// unit.
		bundle.putInt("type", 1);
		house_intent.putExtras(bundle);
		// The chosen room returns to onActivityResult under ROOM_SELECT.
		startActivityForResult(house_intent, ROOM_SELECT);
	}

	@Override
	public void onCallBack(String path, ResponseBase responseBase) {
		// Callbacks are matched by request path; only the unit query is handled, and its loading
		// dialog is closed first.
		if (path.equals("/elock/kfgrant/queryStatByPkgname.do")) {// 查询所有的单元信息
			DialogUtil.dismissDialog();
			if (responseBase.statusCode == 200) {
				ResLockGroupList resData = (ResLockGroupList) responseBase;
				List<LockGroupBean> groupBeanList = resData.getLockGroupBeen();
				// An empty or missing list opens no dialog and shows no message; status codes
				// other than 200 show the server message instead.
				if (groupBeanList == null || groupBeanList.size() <= 0) {
				} else {
					chooseGroup(groupBeanList);
				}
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
		}
	}



}
