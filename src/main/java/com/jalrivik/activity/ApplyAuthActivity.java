/*
 * Collects a request to register for a lock group and sends it to the server. The user picks a
 * community through a bottom popup (automatic or manual), then a unit group and a floor/room
 * loaded from the server, an identity, an optional photo and, where the group needs it, real-name
 * status. Choices are stored in fields by dialog listeners and by onActivityResult, and they are
 * nested: a new community clears the group, room and photo, and a new group clears the room and
 * photo. Network calls go through RequestUtil with this activity as CallBackListener, and
 * onCallBack tells the replies apart by their action path. A successful submit logs a local
 * message, sets a flag, broadcasts an update and shows a dialog that closes the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.R;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.AutomaticApplyBean;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.ApplyAuthDialog;
import com.jalrivik.ui.citychoose.ChooseUserTypeDialog;
import com.jalrivik.ui.citychoose.GroupChooseDialog;
import com.jalrivik.ui.citychoose.RoomChooseDialog;
import com.jalrivik.ui.dialogs.ApplyUpdateImgDialog;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 申请授权大Activity
 *
 */

public class ApplyAuthActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	/**
	 * The activity itself, set in onCreate; used for dialogs, toasts and preferences, and cast
	 * back to Activity in showApplySuc.
	 */
	private Context mContext;

	private static final String TAG = "ApplyAuthActivity";

	private TextView title_text;
	private LinearLayout linear_left;

	TextView edit_areaname;
	TextView edit_groupname;
	private EditText edit_name;
	TextView edit_roomnum;
	private TextView text_usertype;
	private TextView text_realname;
	private ImageView img_headimage;
	private Button btn_apply;

	private SharedPreferences sharedPre = null;

	/**
	 * Id of the chosen community. Set from the area result or the automatic-apply result; while
	 * empty, the group button, room button and submit all stop with a toast.
	 */
	private String orgId = null;

	private RelativeLayout relative_areaname;
	private RelativeLayout relative_groupname;
	private RelativeLayout relative_roomnum;
	private RelativeLayout relative_usertype;
	private RelativeLayout relative_headimage;
	private RelativeLayout relative_realname;

	private LinearLayout lin_checkauth;
	private LinearLayout lin_realname;

	/**
	 * Chosen unit group, either from GroupChooseDialog or built locally from the automatic-apply
	 * result; its lockpackageId keys the floor query and the submit request.
	 */
	private LockGroupBean lockGroupBean = null;

	/**
	 * Copied from the chosen group. Only the value 1 makes submit require certstatus 1 or 2; the
	 * automatic-apply path stores 2 when the server value is null.
	 */
	private int needreal = 0;// 是否实名认证，=1需要实名认则，=2不需要

	/**
	 * Cached floor list for the current group. Null or empty makes the room button fetch from the
	 * server; it is set to null whenever the community or group changes, so floors of another
	 * group are never reused.
	 */
	private List<FloorBean> floors = new ArrayList<>();

	private FloorBean floorBean;
	private RoomBean roomBean;

	/**
	 * Type id from ChooseUserTypeDialog, sent as ownerflag; submit is blocked while it is empty.
	 */
	private String userType = "";
	private String certnosix = "";
	/**
	 * Set when the real-name screen is opened, so the next onResume rereads certstatus once and
	 * then clears it.
	 */
	private boolean isReal = false;// 是否跳转到实名认证界面

	/**
	 * Read from the "UserLogin" preferences. Both 1 and 2 count as submitted for the needreal
	 * check; 2 also prefills and locks the name in initData and hides the real-name row.
	 */
	private int certstatus = 0;// 实名认证标示

	/**
	 * Bottom popup rebuilt by each showPopWindow call; its three rows send clicks back to onClick,
	 * which dismisses it.
	 */
	private PopupWindowUtil popupWindow;
	private RelativeLayout rlAutomatic;
	private RelativeLayout rlManual;
	private RelativeLayout rlCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_auth);

		this.mContext = this;

		// initView must run first because initData writes into edit_name.
		initView();
		initData();

	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("申请登记");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		lin_checkauth = (LinearLayout) findViewById(R.id.lin_checkauth);
		lin_realname = (LinearLayout) findViewById(R.id.lin_realname);

		// 选择区域按钮
		relative_areaname = (RelativeLayout) findViewById(R.id.relative_areaname);
		// 选择组别按钮
		relative_groupname = (RelativeLayout) findViewById(R.id.relative_groupname);
		// 选择楼层按钮
		relative_roomnum = (RelativeLayout) findViewById(R.id.relative_roomnum);
		// 选择业主按钮
		relative_usertype = (RelativeLayout) findViewById(R.id.relative_usertype);
		// 选择头像按钮
		relative_headimage = (RelativeLayout) findViewById(R.id.relative_headimage);
		// 选择实名认证按钮
		relative_realname = (RelativeLayout) findViewById(R.id.relative_realname);

		relative_areaname.setOnClickListener(this);
		relative_groupname.setOnClickListener(this);
		relative_roomnum.setOnClickListener(this);
		relative_usertype.setOnClickListener(this);
		relative_headimage.setOnClickListener(this);
		relative_realname.setOnClickListener(this);

		edit_areaname = (TextView) findViewById(R.id.edit_areaname);
		edit_groupname = (TextView) findViewById(R.id.edit_groupname);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_roomnum = (TextView) findViewById(R.id.edit_roomnum);
		text_usertype = (TextView) findViewById(R.id.text_usertype);
		img_headimage = (ImageView) findViewById(R.id.img_headimage);
		text_realname = (TextView) findViewById(R.id.text_realname);

		btn_apply = (Button) findViewById(R.id.btn_apply);

		btn_apply.setOnClickListener(this);

	}

	private void initData() {

		orgId = null;

		// Kept in a field so onResume can reread certstatus after the real-name screen returns.
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		certstatus = sharedPre.getInt("certstatus", 0);
		String realName = sharedPre.getString("truename", "");
		// The name is prefilled and locked only when certstatus is 2 and a stored name exists;
		// otherwise the user types it.
		if (certstatus == 2 && StringUtils.isValidString(realName)) {
			edit_name.setText(realName);
			edit_name.setEnabled(false);// 不可编辑
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_areaname:
				showPopWindow();
				break;
			case R.id.relative_groupname:
				if (StringUtils.isEmpty(orgId)) {
					ToastUtil.MyToast(mContext, "请先选择小区！");
					return;
				}
				// Shows the loading dialog and fetches the groups; the list arrives in onCallBack,
				// which opens chooseGroup.
				queryELockPkgPage(orgId);
				break;
			case R.id.relative_roomnum:
				if (StringUtils.isEmpty(orgId)) {
					ToastUtil.MyToast(mContext, "请先选择小区！");
					return;
				}
				if (lockGroupBean == null || StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
					ToastUtil.MyToast(mContext, "请先选择单元！");
					return;
				}
				// A cached list reopens the room dialog with the last floor and room still
				// selected; otherwise the floors are fetched and onCallBack opens the dialog with
				// no selection.
				if (floors != null && floors.size() > 0) {
					chooseRoom(floors, floorBean, roomBean, lockGroupBean.getLockpackageId());
				} else {
					queryFloorArrayByPackageId(lockGroupBean.getLockpackageId());
				}
				break;
			case R.id.relative_usertype:
				chooseUserType();
				break;
			case R.id.relative_headimage:
				openCamera();
				break;
			case R.id.relative_realname:
				// 未在认证中或未认证成功的跳转到实名认证界面
				if (certstatus != 1 && certstatus != 2) {
					// Makes onResume refresh the real-name label after SetRealActivity closes.
					isReal = true;
					Intent intent10 = new Intent(mContext, SetRealActivity.class);
					startActivity(intent10);
				}
				break;
			case R.id.btn_apply:
				// Checks run in the order community, unit, room, name, identity, real-name, and
				// the first failure shows its toast and stops. For example, a one-character name
				// fails the length check below even when everything else is set.
				if (StringUtils.isEmpty(orgId)) {
					ToastUtil.MyToast(mContext, "请先选择小区！");
					return;
				}
				if (lockGroupBean == null || StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
					ToastUtil.MyToast(mContext, "请先选择单元！");
					return;
				}
				if (roomBean == null || StringUtils.isEmpty(roomBean.getId())) {
					ToastUtil.MyToast(mContext, "请先选择房间号！");
					return;
				}
				// The length is taken on the raw text, so spaces count toward the two characters.
				if (edit_name.getText().toString().length() < 2) {
					ToastUtil.MyToast(mContext, "姓名不正确！");
					return;
				}
				if (StringUtils.isEmpty(userType)) {
					ToastUtil.MyToast(mContext, "请先选择居住身份！");
					return;
				}
				if (needreal == 1) {
					if (certstatus != 1 && certstatus != 2) {
						ToastUtil.MyToast(mContext, "该单元楼需要实名认证，请先提交实名认证！");
						return;// 不允许提交申请
					}

				}
				applyAuth();
				break;
			case R.id.linear_left:
				showHintDialog();
				break;
			case R.id.rlAutomatic:
				// The automatic route is matched in onActivityResult by request code 4000 together
				// with RESULT_OK.
				startActivityForResult(new Intent(mContext, AutomaticApplyActivity.class), 4000);
				popupWindow.dismiss();
				break;
			case R.id.rlCancel:
				popupWindow.dismiss();
				break;
			case R.id.rlManual:
				// The manual route asks for the location permission group first and opens
				// ChooseAreaActivity only when it is granted; a refusal does nothing. Its result
				// is recognised in onActivityResult by result code 2000, not by this request code.
				PermissionModel.request(this, Permission.Group.LOCATION, new ModelCallBack<Void>() {
					@Override
					public void onResponse(Void data) {
						Intent intent1 = new Intent(mContext, ChooseAreaActivity.class);
						startActivityForResult(intent1, 2000);
					}

					@Override
					public void onFail(ModelException e) {

					}
				});
				// The popup closes at once, without waiting for the permission outcome.
				popupWindow.dismiss();
				break;
		}
	}

	private void showPopWindow() {
		//关闭掉之前的PopupWindow
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View view = getLayoutInflater().inflate(R.layout.popwindow_location_hint, null);
		rlAutomatic = view.findViewById(R.id.rlAutomatic);
		rlManual = view.findViewById(R.id.rlManual);
		rlCancel = view.findViewById(R.id.rlCancel);

		rlAutomatic.setOnClickListener(this);
		rlManual.setOnClickListener(this);
		rlCancel.setOnClickListener(this);

		popupWindow = PopupWindowUtil.getBottomPopup(view, this);
	}

	/**
	 * 选择组别
	 *
	 * @param lockGroupBeen 锁组别信息
	 */

	private void chooseGroup(List<LockGroupBean> lockGroupBeen) {

		GroupChooseDialog.OnGroupChooseClickListener onOpenClickListener = new GroupChooseDialog.OnGroupChooseClickListener() {

			@Override
			public void getText(LockGroupBean lockGroupBean) {
				// Rooms belong to a group, so a new group discards the room text, the cached
				// floors and the chosen floor and room.
				ApplyAuthActivity.this.lockGroupBean = lockGroupBean;
				edit_groupname.setText(lockGroupBean.getName());

				edit_roomnum.setText("");
				floors = null;
				floorBean = null;
				roomBean = null;

				needreal = lockGroupBean.getNeedreal();

				// The photo is cleared as well, so a photo taken for one group is not sent with
				// another.
				imghttp = "";// 选择组别清空照片
				img_headimage.setImageResource(R.mipmap.activity_apply_auth_update_image);
				// With needreal 1 the real-name row replaces lin_checkauth, and it is hidden once
				// certstatus is 2; with any other value lin_checkauth shows and the real-name row
				// hides.
				if (needreal == 1) {
					lin_checkauth.setVisibility(View.GONE);
					lin_realname.setVisibility(View.VISIBLE);

					if (certstatus == 2) {// 已实名认证直接隐藏掉实名认证按钮
						lin_realname.setVisibility(View.GONE);
					} else if (certstatus == 1) {
						text_realname.setText("已提交");
					} else {
						text_realname.setText("未提交");
					}

				} else {
					lin_checkauth.setVisibility(View.VISIBLE);
					lin_realname.setVisibility(View.GONE);
				}
			}
		};
		// The current lockGroupBean is passed along with the list, so the dialog receives the
		// existing choice.
		GroupChooseDialog groupDialog = new GroupChooseDialog(mContext, onOpenClickListener, R.style.auth_dialog,
				lockGroupBeen, lockGroupBean);
		Window window = groupDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.BOTTOM);
		showDialog.add(groupDialog);// add到list集合中
		// The group list can arrive after the screen has started finishing, and then the dialog is
		// not shown.
		if (!isFinishing()) {
			groupDialog.show();
		}
	}

	/**
	 * 选择房间号
	 *
	 * @param floors    参数
	 * @param floorBean 参数
	 * @param roomBean  参数
	 */
	private void chooseRoom(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean, String packageId) {

		RoomChooseDialog.OnRoomChooseClickListener onOpenClickListener = new RoomChooseDialog.OnRoomChooseClickListener() {

			@Override
			public void getText(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean) {

				// The dialog hands back the whole floor list, so the cache and the last choice
				// stay in step for the next reopen.
				ApplyAuthActivity.this.floors = floors;
				ApplyAuthActivity.this.floorBean = floorBean;
				ApplyAuthActivity.this.roomBean = roomBean;

				String name = roomBean.getRoom();
				// 单独显示@@@@
				if (!floorBean.getName().equals("@@@@")) {
					name = floorBean.getName() + roomBean.getRoom();
				}
				edit_roomnum.setText(name);
			}
		};
		RoomChooseDialog roomDialog = new RoomChooseDialog(mContext, onOpenClickListener, R.style.auth_dialog, floors,
				floorBean, roomBean, packageId);
		Window window = roomDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 设置显示动画
		window.setWindowAnimations(R.style.mystyle);
		roomDialog.show();
	}

	/**
	 * 选择居住身份
	 */
	private void chooseUserType() {

		ChooseUserTypeDialog.OnUserTypeClickListener onOpenClickListener = new ChooseUserTypeDialog.OnUserTypeClickListener() {

			@Override
			public void getText(String name, String typeId) {
				// The id is kept for the request and the display name goes to the label.
				ApplyAuthActivity.this.userType = typeId;
				text_usertype.setText(name);
			}
		};
		ChooseUserTypeDialog userTypeDialog = new ChooseUserTypeDialog(mContext, onOpenClickListener, R.style.auth_dialog);
		Window window = userTypeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 设置显示动画
		window.setWindowAnimations(R.style.mystyle);
		userTypeDialog.show();
	}

	private static final int RESULT_PERMISS_CAMERA = 102;// 相机权限返回码

	private void openCamera() {

		ApplyUpdateImgDialog.OnUpdateClickListener onUpdateClickListener = new ApplyUpdateImgDialog.OnUpdateClickListener() {

			@Override
			public void getText(String s, int index) {
				// Only index 200 (take photo) starts anything; other indices from this dialog are
				// ignored.
				if (index == 200) {
					// 拍照
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Asks for the STORAGE permission group under RESULT_PERMISS_CAMERA; when
						// any permission is missing, the camera opens later from
						// onRequestPermissionsResult.
						String[] mPermissionList = Permission.Group.STORAGE;
						if (MyDialogPermission.lacksPermission(mPermissionList, mContext)) {
							ActivityCompat.requestPermissions(ApplyAuthActivity.this, mPermissionList,
									RESULT_PERMISS_CAMERA);
						} else {
							startCameraActivity();
						}

					} else {
						// 系统低于6.0直接执行
						startCameraActivity();
					}
				}
			}
		};
		ApplyUpdateImgDialog applyUpdateImgDialog = new ApplyUpdateImgDialog(mContext, onUpdateClickListener,
				R.style.auth_dialog);
		// The dialog can be closed with back but not by touching outside it.
		applyUpdateImgDialog.setCancelable(true);
		applyUpdateImgDialog.setCanceledOnTouchOutside(false);
		applyUpdateImgDialog.show();

	}

	private void startCameraActivity() {
		Intent intent = new Intent(mContext, CameraActivity.class);
		// CameraActivity's reply is recognised in onActivityResult by result code 3000.
		startActivityForResult(intent, 3000);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case RESULT_PERMISS_CAMERA:
				// The camera opens only when every requested permission was granted. An empty
				// result array shows the permission prompt with empty text.
				if (grantResults.length > 0) {
					boolean startVideo = true;
					for (int i = 0; i < grantResults.length; i++) {
						if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							startVideo = false;
							break;
						}
					}
					if (startVideo) {
						startCameraActivity();
					} else {
						// 提示打开权限
						new MyDialogPermission(this, getString(R.string.storege_camero_permission)).show();
					}

				} else {
					// 提示打开权限
					new MyDialogPermission(this, "").show();
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A return with no data intent changes nothing, whatever the codes. The branches check
		// result code 2000 (area) first, then 3000 (photo), then request 4000 with RESULT_OK
		// (automatic).
		if (null == intent)
			return;

		// 是否是选择区域返回
		if (2000 == resultCode) {
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("areaBean")) {
					AreaBean areaBean = (AreaBean) intent.getExtras().getSerializable("areaBean");
					// A new community discards everything below it and hides both auth rows until
					// a group is picked.
					orgId = areaBean.getOrgId();
					edit_areaname.setText(areaBean.getName());
					edit_groupname.setText("");
					lockGroupBean = null;
					edit_roomnum.setText("");
					floors = null;
					floorBean = null;
					roomBean = null;
					lin_checkauth.setVisibility(View.GONE);
					lin_realname.setVisibility(View.GONE);

					imghttp = "";// 选择区域清空照片
					img_headimage.setImageResource(R.mipmap.activity_apply_auth_update_image);
				}
			}
		} else if (3000 == resultCode) {// 是否是照片返回
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("filePath")) {
					// The returned path is sent as userphotourl; for display it is stripped of
					// quotes and appended to HttpUtil.url_img.
					imghttp = intent.getExtras().getString("filePath");

					GlideUtil.showImage(HttpUtil.url_img + StringUtils.stripQuotes(imghttp), img_headimage,
							R.mipmap.adapter_authcheck_image_loadering_icon,mContext);
				}
			}
		} else if (Activity.RESULT_OK == resultCode && requestCode == 4000) {
			//自动申请
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("AutomaticApplyBean")) {
					AutomaticApplyBean.DataBean dataBean =
							(AutomaticApplyBean.DataBean) intent.getExtras().getSerializable("AutomaticApplyBean");
					// Fills the community and the unit in one step from the automatic-apply data,
					// building a LockGroupBean locally; the reset and visibility rules that follow
					// are the same as in the chooseGroup listener.
					orgId = dataBean.orgId;
					edit_areaname.setText(dataBean.orgName);
					lockGroupBean = new LockGroupBean();
					lockGroupBean.setName(dataBean.lockpackageName);
					lockGroupBean.setLockpackageId(dataBean.lockpackageId);
					if(dataBean.needreal == null){
						lockGroupBean.setNeedreal(2);
					}else{
						lockGroupBean.setNeedreal(dataBean.needreal);
					}
					edit_groupname.setText(lockGroupBean.getName());
					edit_roomnum.setText("");
					floors = null;
					floorBean = null;
					roomBean = null;

					needreal = lockGroupBean.getNeedreal();

					imghttp = "";// 选择组别清空照片
					img_headimage.setImageResource(R.mipmap.activity_apply_auth_update_image);
					if (needreal == 1) {
						lin_checkauth.setVisibility(View.GONE);
						lin_realname.setVisibility(View.VISIBLE);

						if (certstatus == 2) {// 已实名认证直接隐藏掉实名认证按钮
							lin_realname.setVisibility(View.GONE);
						} else if (certstatus == 1) {
							text_realname.setText("已提交");
						} else {
							text_realname.setText("未提交");
						}

					} else {
						lin_checkauth.setVisibility(View.VISIBLE);
						lin_realname.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs only after the real-name screen was opened from here. Only the label is updated;
		// row visibility stays as it was.
		if (isReal) {
			isReal = false;
			certstatus = sharedPre.getInt("certstatus", 0);
			if (certstatus == 1 || certstatus == 2) {
				text_realname.setText("已提交");
			} else {
				text_realname.setText("未提交");
			}
		}
	}

	// ==============请求接口数据

	private String imghttp = "";// 头像图片路径

	/**
	 * 提交申请
	 */
	public void applyAuth() {

		// Called only after the onClick checks pass, so lockGroupBean and roomBean are non-null
		// here; the loading dialog is closed in onCallBack.
		DialogUtil.showLoadingDialog(mContext);

		String name = edit_name.getText().toString();
		// The stored account is sent both as useraccount and as contactway.
		String account = SharedPreUtil.init(mContext).getString("account", "");
		String userId = SharedPreUtil.init(mContext).getString("userId", "");

		// Always cleared before sending, so certnosix goes out empty.
		certnosix = "";// 身份证号后六位

		String userphotourl = imghttp;
		String ownerflag = userType;

		long current = System.currentTimeMillis();// 要转换的时间戳
		// Milliseconds are divided by 1000 into seconds and narrowed to int before DateUtil
		// formats them.
		String grantTime = DateUtil.formatDateTime((int) (current / 1000));

		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockGroupBean.getLockpackageId());
		params.put("useraccount", account);
		params.put("username", name);
		params.put("grantTime", grantTime);
		params.put("roomid", roomBean.getId());
		params.put("contactway", account);
		// Fixed values grantway 2, cardtype 3, status 1 and roomuser 1 are sent as strings.
		params.put("grantway", String.valueOf(2));
		params.put("cardtype", String.valueOf(3));
		params.put("userId", userId);
		params.put("status", String.valueOf(1));
		params.put("roomuser", String.valueOf(1));
		params.put("certnosix", certnosix);
		params.put("userphotourl", userphotourl);
		params.put("ownerflag", ownerflag);
		// The reply comes back to onCallBack under this exact path string, which must match the
		// check there.
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/grant/insertNew.do", this);

	}

	/**
	 * 查询小区组别信息
	 *
	 * @param orgId 参数
	 */
	private void queryELockPkgPage(String orgId) {
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("org_id", orgId);
		// Page 1 with size 999 loads up to 999 groups in one reply.
		params.put("_pageSize", String.valueOf(999));
		params.put("_pageNo", String.valueOf(1));
		// LockGroupsParser is what makes the response castable to ResLockGroupList in onCallBack.
		RequestUtil.sendRequest(mContext, params, new LockGroupsParser(), "/elockpackage/queryELockPkgPage.do", this);
	}

	public void queryFloorArrayByPackageId(String packageId) {
		DialogUtil.showLoadingDialog(mContext);

		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", packageId);
		// A plain ParserBase is used, so onCallBack reads floorarray straight from the raw JSON
		// object.
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elockpackageroom/queryFloorArrayByPackageId.do",
				this);
	}

	@Override
	public void onCallBack(String actionName, ResponseBase response) {
		// Each branch closes the loading dialog before looking at the status code; a non-200 reply
		// shows the server message as a toast.
		if (actionName.equals("/elock/grant/insertNew.do")) {

			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {

				// The success text joins the three labels shown on screen: community, unit and
				// room.
				String str = edit_roomnum.getText().toString();

				String msgStr = "你申请的“" + edit_areaname.getText().toString() + edit_groupname.getText().toString() + str
						+ "”" + "已提交，" + "请耐心等待审核！";

				String userId = SharedPreUtil.init(mContext).getString("userId", "");

				// Adds a row to msglog in the "jalrivik" database holding the current time in
				// milliseconds, four empty strings, the message, "45" and the user id.
				SQLHelper helper = new SQLHelper(mContext, "jalrivik", null, SQLHelper.version);
				SQLiteDatabase dbWrite = helper.getWritableDatabase();
				dbWrite.execSQL("insert into msglog values(null,?,?,?,?,?,?,?,?)",
						new Object[] { String.valueOf(System.currentTimeMillis()), "", "", "", "", msgStr, "45",
								userId });
				dbWrite.close();

				// commit writes the newMsg flag synchronously, before the broadcast goes out.
				SharedPreferences.Editor editor = SharedPreUtil.init(mContext).edit();
				editor.putBoolean("newMsg", true);
				editor.commit();

				// 发送广播更新信息列表信息
				Intent intent = new Intent();
				intent.setAction("action.update");
				Bundle bundle = new Bundle();
				bundle.putString("update", "");
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);

				showApplySuc(msgStr);

			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		} else if (actionName.equals("/elockpackage/queryELockPkgPage.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {

				ResLockGroupList resLockGroupList = (ResLockGroupList) response;
				List<LockGroupBean> lockGroupBeen = resLockGroupList.getLockGroupBeen();
				// An empty or null group list opens no dialog and shows no toast.
				if (lockGroupBeen != null && lockGroupBeen.size() > 0) {
					chooseGroup(lockGroupBeen);
				}
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}

		} else if (actionName.equals("/elockpackageroom/queryFloorArrayByPackageId.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {

				try {
					// floorarray is a comma-separated list of floor names, and the result always
					// ends up holding a "@@@@" entry. For example, "1,2" gives [1, 2, @@@@],
					// "1,@@@@" stays [1, @@@@], and an empty value gives [@@@@].
					String floorarray = response.jsonObject.getString("floorarray");
					// The field is replaced, so a later room click reuses this list instead of
					// querying again.
					floors = new ArrayList<>();
					if (StringUtils.isValidString(floorarray)) {
						if (floorarray.contains(",")) {
							String[] floorarrays = floorarray.split(",");
							boolean isFloor = false;
							for (int i = 0; i < floorarrays.length; i++) {
								FloorBean floorBean1 = new FloorBean();
								floorBean1.setName(floorarrays[i]);
								floors.add(floorBean1);
								if (floorarrays[i].equals("@@@@")) {
									isFloor = true;
								}
							}
							if (!isFloor) {
								FloorBean floorBean1 = new FloorBean();
								floorBean1.setName("@@@@");
								floors.add(floorBean1);
							}
						} else {
							FloorBean floorBean1 = new FloorBean();
							floorBean1.setName(floorarray);
							floors.add(floorBean1);
							boolean isFloor = false;
							if (floorarray.equals("@@@@")) {
								isFloor = true;
							}
							if (!isFloor) {
								FloorBean floorBean2 = new FloorBean();
								floorBean2.setName("@@@@");
								floors.add(floorBean2);
							}
						}
					} else {
						FloorBean floorBean2 = new FloorBean();
						floorBean2.setName("@@@@");
						floors.add(floorBean2);
					}
					// The dialog opens with no floor or room chosen.
					chooseRoom(floors, null, null, lockGroupBean.getLockpackageId());
				} catch (JSONException e) {
					// If floorarray is missing, no dialog opens and the stack trace is printed.
					e.printStackTrace();
				}
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}

		}

	}

	/**
	 * 申请授权结果弹出框
	 *
	 * @param msg 参数
	 */
	private void showApplySuc(String msg) {
		ApplyAuthDialog.OnApplyAuthClickListener onOpenClickListener = new ApplyAuthDialog.OnApplyAuthClickListener() {

			@Override
			public void getText(String text, int index) {
				// Only index 1 (confirm) closes the screen; any other index leaves it open.
				if (index == 1) {// 点击确定
					((Activity) mContext).finish();
				}

			}
		};
		ApplyAuthDialog applyAuthDialog = new ApplyAuthDialog(mContext, onOpenClickListener, R.style.auth_dialog, msg);
		applyAuthDialog.setCancelable(true);
		applyAuthDialog.setCanceledOnTouchOutside(false);
		// Skipped when the screen is already finishing, as the reply may arrive late.
		if (!isFinishing()) {
			applyAuthDialog.show();
		}
	}

	// 重载返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken on key-down and handed to showHintDialog; key-up and all other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				showHintDialog();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showHintDialog() {

		// isSave becomes true when any submit check fails, using the same checks and order as the
		// apply button. An incomplete form closes at once, while a complete but unsent form asks
		// first through HintDialog.
		boolean isSave = false;

		if (StringUtils.isEmpty(orgId)) {
			isSave = true;
		}
		if (lockGroupBean == null || StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
			isSave = true;
		}
		if (roomBean == null || StringUtils.isEmpty(roomBean.getId())) {
			isSave = true;
		}
		if (edit_name.getText().toString().length() < 2) {
			isSave = true;
		}
		if (StringUtils.isEmpty(userType)) {
			isSave = true;
		}

		// 需要实名认证,但是没有提交实名认证信息。直接退出
		if (needreal == 1) {
			if (certstatus != 1 && certstatus != 2) {
				isSave = true;
			}
		}
		if (isSave) {
			finish();
		} else {
			// 弹出放弃信息询问弹窗
			HintDialog.OnHintClickListener onOpenClickListener = new HintDialog.OnHintClickListener() {

				@Override
				public void getText(String text, int index) {
					if (text == "1") {
						ApplyAuthActivity.this.finish();
					}
				}
			};
			new HintDialog(mContext, onOpenClickListener, R.style.auth_dialog, 22).show();
		}
	}

}
