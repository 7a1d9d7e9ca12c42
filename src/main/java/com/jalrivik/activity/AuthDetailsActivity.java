/*
 * Shows a room's authorization records in an expandable list and lets the user act on any record.
 * onCreate registers a broadcast receiver, initView binds the list to three shared lists, and
 * initData reads the intent extras and sends the first query. Every request reports back to
 * onCallBack, which picks its branch by the request path. The query branch rebuilds the flat list,
 * the group headers and the per-group children, then rebinds and expands the list. The lock,
 * rename and delete-mark branches re-run the query when they succeed, and so does any
 * ACTION_UPDATEUI broadcast.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.AuthDetailsAdapter;
import com.jalrivik.model.AuthCardBean;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ChangeAuthNameDialog;
import com.jalrivik.ui.dialogs.ChangeAuthNameDialog.OnAuthNameClickListener;
import com.jalrivik.ui.dialogs.GridDialog;
import com.jalrivik.ui.dialogs.GridDialog.OnGridClickListener;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.HintDialog.OnHintClickListener;
import com.jalrivik.ui.dialogs.LockingDialog;
import com.jalrivik.ui.dialogs.LockingDialog.OnLockingClickListener;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and as the single CallBackListener for all four
 * request paths, so each request path used here needs a matching branch in onCallBack.
 */
public class AuthDetailsActivity extends UIActivity implements OnClickListener,
		CallBackListener {
	private static final String TAG = "AuthDetailsActivity";
	private Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	private AuthDetailsAdapter authAdapter;
	private ExpandableListView elv_authlist;
	/**
	 * A broadcast with this action makes UpdateUIBroadcastReceiver reload the list; it can also
	 * carry a lockgrantId extra that replaces the field below.
	 */
	public static final String ACTION_UPDATEUI = "action.updateAuthUI";
	private UpdateUIBroadcastReceiver broadcastReceiver;// 接收广播后刷新界面广播
	private AuthPepBean authPep;
	/**
	 * Holds every parsed row, including those that end up as neither a group nor a child; it is
	 * cleared at the start of each successful query response.
	 */
	private ArrayList<AuthPepBean> authlist = new ArrayList<AuthPepBean>();// 接口返回json解析list
	ArrayList<AuthPepBean> authGroup = new ArrayList<AuthPepBean>();// group列表
	/**
	 * Parallel to authGroup: entry i holds the children of group i, so both lists must be rebuilt
	 * together and stay the same length for the adapter.
	 */
	ArrayList<ArrayList<AuthPepBean>> authChild = new ArrayList<ArrayList<AuthPepBean>>();// child列表
	/**
	 * These fields come from the extras; lockgrantId can also be replaced by a broadcast, and
	 * deletesign sends it as signgrantid.
	 */
	String lockgrantId = "", lockpackageId = "";
	String orgId = "", roomname = "";
	private String lockpackageName = "";
	/**
	 * Permission value from the "num" extra; OnItem passes it to AuthUtil.isHave to choose which
	 * grid actions to offer.
	 */
	private int num = 0;//判断是否授权返回的权限值
	/**
	 * Stays -1 when the "roomuser" extra is absent and is only forwarded to AuthCSGiveActivity.
	 */
	private int roomuser = -1;
	private String roomid = "";
	/**
	 * Sent as _pageNo and _pageSize and never changed in this class, so only the first page, up to
	 * 999 rows, is ever requested.
	 */
	private int countPage = 1, pageSize = 999;;  //页面和每页显示数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes the roomname extra into
		// title_text, which initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_details);
		mContext = this;
		IntentFilter oiFilter = new IntentFilter();
		oiFilter.addAction(ACTION_UPDATEUI);
		broadcastReceiver = new UpdateUIBroadcastReceiver();
		// The overload that takes an export flag exists from API 33 (TIRAMISU);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions only have the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, oiFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, oiFilter); // 注册广播
		}

		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("授权详情");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		// 实例化组件
		elv_authlist = (ExpandableListView) findViewById(R.id.elv_authlist);
		elv_authlist.setGroupIndicator(null);// 去掉默认带的箭头
		// The adapter wraps the same list objects that onCallBack later fills; those lists are
		// never reassigned, so any adapter built over them shows their current contents.
		authAdapter = new AuthDetailsAdapter(authGroup, authChild, mContext);
		elv_authlist.setAdapter(authAdapter);
		// 监听ExpandableListView子项事件
		elv_authlist.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Only child rows with a non-empty id open the action dialog. Card-slot rows are
				// built with the no-argument AuthPepBean constructor plus a CardBean, so whether
				// they qualify depends on that constructor's default id.
				if (!StringUtils.isEmpty(authChild.get(groupPosition)
						.get(childPosition).getId())) {
					OnItem(authChild.get(groupPosition).get(childPosition));
				}
				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});
		elv_authlist.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				// Group rows whose cardtype is -1 get no dialog. Returning true consumes every
				// group tap, so groups never collapse on a tap; onCallBack expands them all after
				// loading.
				if (authGroup.get(groupPosition).getCardtype() != -1) {

					OnItem(authGroup.get(groupPosition));
				}
				return true;
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Each extra is optional. An explicit lockgrantId extra is read after authPep and so wins
		// over authPep's id.
		if (bundle != null && bundle.containsKey("authPep")) {
			authPep = (AuthPepBean) bundle.getSerializable("authPep");
			lockgrantId = authPep.getId();
		}
		if (bundle != null && bundle.containsKey("lockgrantId")) {// 获取授权id
			lockgrantId = bundle.getString("lockgrantId");
		}
		if (bundle != null && bundle.containsKey("lockpackageId")) {
			lockpackageId = bundle.getString("lockpackageId");
		}
		if (bundle != null && bundle.containsKey("orgId")) {
			orgId = bundle.getString("orgId");
		}
		if (bundle != null && bundle.containsKey("roomname")) {
			roomname = bundle.getString("roomname");
			// The room name, when passed, replaces the default title set in initView.
			title_text.setText(roomname);
		}
		if (bundle != null && bundle.containsKey("lockpackageName")) {
			lockpackageName = bundle.getString("lockpackageName");
		}
		if (bundle != null && bundle.containsKey("num")) {
			num = bundle.getInt("num");
		}
		if (bundle != null && bundle.containsKey("roomuser")) {
			roomuser = bundle.getInt("roomuser");
		}
		if (bundle != null && bundle.containsKey("roomid")) {
			roomid = bundle.getString("roomid");
		}
		// The first load starts here; its result arrives in onCallBack.
		queryGrantAuthAcc4KF();
	}

	void OnItem(final AuthPepBean apb) {
		// Each GridDialogBean carries a code that the listener below receives as `on`. For
		// example, if num passes only the CHANGE_ROOM check and the record has issign 0, status 1
		// and cardtype 4, the grid shows codes 2, 6, 7 and 8.
		ArrayList<GridDialogBean> glist = new ArrayList<GridDialogBean>();
		if (AuthUtil.isHave(num, AuthUtil.SET_LOCK)) {
			glist.add(new GridDialogBean("锁定", R.drawable.lockmanage_lock_btn, 0));
		}
		if (AuthUtil.isHave(num, AuthUtil.SET_MONTHLY)) {
			glist.add(new GridDialogBean("赠送时间", R.drawable.auth_details_give_time_btn, 1));
		}
		// The mark entries are offered whatever num is: issign 1 gives "view mark" (3) and "delete
		// mark" (4), any other value gives "add mark" (2).
		if(apb.getIssign()==1) {
			glist.add(new GridDialogBean("查看标记", R.drawable.auth_details_look_log_btn, 3));
			glist.add(new GridDialogBean("删除标记", R.drawable.auth_details_delete_log_btn, 4));
		}else {
			glist.add(new GridDialogBean("新增标记", R.drawable.auth_details_add_log_btn, 2));
		}
		if (AuthUtil.isHave(num, AuthUtil.DELETE_GRANT)) {
			glist.add(new GridDialogBean("删除", R.drawable.lockmanage_delete_btn, 5));
		}
		if (AuthUtil.isHave(num, AuthUtil.CHANGE_ROOM)) {
			glist.add(new GridDialogBean("修改房间", R.drawable.auth_details_change_room_btn, 6));
			glist.add(new GridDialogBean("修改姓名", R.drawable.auth_details_change_name_btn, 7));
		}
		//赠送公司管理员
		if (AuthUtil.isHave(num, AuthUtil.CHANGE_ROOM)&& apb.getStatus() ==1
				&&(apb.getCardtype()==4||apb.getCardtype()==5)) {
			glist.add(new GridDialogBean("管理员变更", R.drawable.auth_give_btn, 8));
		}

		// These locals shadow the fields of the same names, so inside the listener roomname and
		// lockgrantId mean the tapped record. Branch 8 reaches the field through
		// AuthDetailsActivity.this.roomname.
		final String userId = MainActivity.userId;
		final String roomname = apb.getRoomNum();
		final String lockgrantId = apb.getId();// 授权的id，非账号id
		OnGridClickListener listener = new OnGridClickListener() {

			@Override
			public void getText(String text, int on) {
				if (on == 0) {// 锁定
					// The record's room and grant id go to LockingToHttp, which opens a second
					// dialog before any request is sent.
					LockingToHttp(userId, roomname, lockgrantId);
				} else if (on == 1) {// 赠送时间
					Intent intent = new Intent(mContext,
							MonthlyGiveActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", apb.getUserId());
					bundle.putString("lockgrantId", apb.getId());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (on == 2) {// 新增标记
					Intent intent = new Intent(mContext, AddLogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lockgrantId", lockgrantId);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (on == 4) {// 删除标记
					// deletesign does not receive the tapped record; it uses the activity's
					// lockgrantId field.
					deletesign();
				} else if (on == 3) {
					Intent intent = new Intent(mContext, AddLogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lockgrantId", lockgrantId);
					bundle.putInt("tab", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (on == 5) {// 删除
					Intent intent = new Intent(mContext, AuthRefuseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lockgrantId", apb.getId());
					bundle.putString("orgId", orgId);
					bundle.putString("username", apb.getUsername());
					bundle.putInt("tab", 2);
					intent.putExtras(bundle);
					startActivity(intent);

				} else if (on == 6) {// 修改房间
					Intent intent = new Intent(mContext, ChangeRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lockgrantId", lockgrantId);
					bundle.putSerializable("authPep", apb);
					intent.putExtras(bundle);
					startActivity(intent);

				} else if (on == 7) {// 修改姓名
					// Verification status and real name decide whether the rename flow first
					// offers the verified name.
					updateusername(apb.getCertstatus(), apb.getTruename(), apb.getUsername(),
							lockgrantId);
				} else if (on == 8) {// 管理员变更
					Intent intent = new Intent(mContext, AuthCSGiveActivity.class);
					Bundle bundle = new Bundle();
					// authGroup.get(0) is the first cardtype 3 row when one exists, because those
					// rows are added during parsing before the cardtype 4 and 5 rows are appended.
					bundle.putSerializable("myAuthPep",authGroup.get(0));
					bundle.putSerializable("authPep", apb);
					bundle.putInt("roomuser", roomuser);
					bundle.putString("lockpackageName", lockpackageName);
					bundle.putString("roomname", AuthDetailsActivity.this.roomname);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
		// The dialog shows at the bottom of the screen with the mystyle animation, the same way
		// LockingToHttp shows its dialog.
		GridDialog dialog = new GridDialog(mContext, listener,
				R.style.auth_dialog, glist);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the back area is wired to this listener.
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; if it were left out, the receiver
		// would stay registered after the activity is gone.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 广播接收器
	 * 
	 */
	private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {// 只要有接收到东西就会进行相关刷新
			// Sets static flags on the two list screens so that they reload when they are shown
			// again. The list here reloads at once.
			AuthListActivity.update = true;
			AuthGroupActivity.isUpdate = true;
			if (intent.getExtras() != null
					&& intent.getExtras().containsKey("lockgrantId")) {
				// Adopts the grant id sent with the broadcast, so later delete-mark requests
				// target it.
				lockgrantId = intent.getExtras().getString("lockgrantId");
			}
			queryGrantAuthAcc4KF();
		}
	}

	/**
	 * 获取开发者的授权列表
	 */
	void queryGrantAuthAcc4KF() {
		// Reads the account id from shared preferences, or "" when it is not stored.
		String userId = SharedPreferencesUtil.getInstance(mContext).getString(
				"userId", "");//调接口用的账号userId
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomid", roomid);
		// kfgrantId comes from AuthListActivity's static field, not from this activity's extras.
		map.put("kfgrantId", AuthListActivity.lockgrantId);
		map.put("userId", userId);// 这个userId是接收授权（开发者）
		map.put("_pageSize",String.valueOf(pageSize) );
		map.put("_pageNo", String.valueOf(countPage));
		// The path literal must match the first branch of onCallBack. No loading dialog is shown
		// for this request, though that branch dismisses one.
		RequestUtil.sendRequest(mContext, map,
				new ParserBase(), "/accesscard/queryGrantAuthAcc4KF.do", this);
	}

	/**
	 * 锁定
	 * 
	 * @param userId
	 * @param roomname
	 * @param lockgrantId
	 */
	public void LockingToHttp(final String userId, final String roomname,
			final String lockgrantId) {
		// The lock dialog returns its form as a map. reason, exectype and finishtype go through
		// Integer.parseInt, so a missing or non-numeric value throws NumberFormatException there
		// and no request is sent.
		OnLockingClickListener listener = new OnLockingClickListener() {

			@Override
			public void getText(Map<String, String> map, int on) {
				int reason = Integer.parseInt(map.get("reason"));
				int exectype = Integer.parseInt(map.get("exectype"));
				int finishtype = Integer.parseInt(map.get("finishtype"));
				final String kfgrantId = AuthListActivity.lockgrantId;
				Map<String, String> tmap = new HashMap<String, String>();
				tmap.put("userId", userId);
				tmap.put("orgId", orgId);
				tmap.put("reason", String.valueOf(reason));
				tmap.put("reasonother", map.get("reasonother"));
				tmap.put("exectype", String.valueOf(exectype));
				// tasktype 0 and scope 2 are fixed values sent with every lock request from this
				// screen.
				tmap.put("tasktype", String.valueOf(0));
				tmap.put("finishtype", String.valueOf(finishtype));
				tmap.put("scope", String.valueOf(2));
				tmap.put("roomname", roomname);
				tmap.put("lockpackageId", lockpackageId);
				tmap.put("lockgrantId", lockgrantId);
				tmap.put("kfgrantid", kfgrantId);
				// The loading dialog stays up until the createLockTask branch of onCallBack
				// dismisses it.
				DialogUtil.showLoadingDialog(mContext);
				RequestUtil.sendRequest(mContext, tmap,
						new ParserBase(), "/elock/granttask/createLockTask.do", AuthDetailsActivity.this);
			}
		};
		LockingDialog ildialog = new LockingDialog(mContext, listener,
				R.style.auth_dialog, 2);
		Window window = ildialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		ildialog.show();
	}

	/**
	 * 删除标记
	 */
	public void deletesign() {
		// A confirmation dialog guards the delete; the request is built only inside its listener.
		OnHintClickListener hlistener = new OnHintClickListener() {

			@Override
			public void getText(String text, int on) {
				if (text == "1") {
					// orgId and kfgrantId come from AuthListActivity's static fields, and userId
					// from MainActivity's, not from this activity's orgId field.
					String orgId = AuthListActivity.orgId;
					String userId = MainActivity.userId;
					String kfgrantId = AuthListActivity.lockgrantId;
					// signgrantid is the activity-level grant id from the extras or the latest
					// broadcast, not the record tapped in OnItem.
					String lockgrantId = AuthDetailsActivity.this.lockgrantId;
					Map<String, String> map = new HashMap<String, String>();
					map.put("orgId", orgId);
					map.put("kfuserid", userId);
					map.put("kfgrantid", kfgrantId);
					map.put("signgrantid", lockgrantId);
					DialogUtil.showLoadingDialog(mContext);
					RequestUtil.sendRequest(mContext, map,
							new ParserBase(), "/elock/kfsign/deletesign.do",
							AuthDetailsActivity.this);
				}
			}
		};
		HintDialog delDialog = new HintDialog(mContext, hlistener,
				R.style.auth_dialog, 7);
		delDialog.show();
	}
	
	/**
	 * 修改被授权人姓名
	 */
	private void updateusername(int certstatus,final String truename,final String username,final String lockgrantId) {
		// Verification status 2 offers the verified real name first: the answer "1" sends
		// truename, and any other answer opens the name editor prefilled with the current
		// username. Any other status goes straight to the editor.
		if(certstatus==2) {
			String 	content="该用户已经通过实名认证，是否使用实名认证的姓名："+truename;
			OnHintClickListener listener = new OnHintClickListener() {
				@Override
				public void getText(String text, int on) {
					if(text=="1"){//使用实名认证的姓名
						updateusername(truename, lockgrantId);
					}else{//使用自定义的姓名
						
						OnAuthNameClickListener listener = new OnAuthNameClickListener() {

							@Override
							public void getText(String text, int on) {
								updateusername(text,lockgrantId);
							}
						};
						ChangeAuthNameDialog dialog = new ChangeAuthNameDialog(mContext, listener,
								R.style.auth_dialog, username);
						dialog.show();
					}
				}
			};
			HintDialog dialog = new HintDialog(mContext, listener,
					R.style.auth_dialog, 17,content);
			dialog.show();
		}else{
			OnAuthNameClickListener listener = new OnAuthNameClickListener() {

				@Override
				public void getText(String text, int on) {
					updateusername(text,lockgrantId);
				}
			};
			ChangeAuthNameDialog dialog = new ChangeAuthNameDialog(mContext, listener,
					R.style.auth_dialog, username);
			dialog.show();
		}
	}
	
	/**
	 * Sends the rename; its branch in onCallBack dismisses the loading dialog and reloads the list
	 * when it succeeds.
	 */
	void updateusername(String newusername,String lockgrantId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockgrantId", lockgrantId);
		map.put("username", newusername);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, map,
				new ParserBase(), "/elock/grant/updateusername.do",
				AuthDetailsActivity.this);
	}

	@Override
	public void onCallBack(String path, ResponseBase rb) {
		// Dispatches on the request path. Each action branch dismisses the loading dialog and
		// reloads on status 200; otherwise it shows the server message.
		if (path.equals("/accesscard/queryGrantAuthAcc4KF.do")) {
				if (rb.statusCode == 200) {
					try {
						JSONObject json = rb.jsonObject
								.getJSONObject("params");
						// All three lists are cleared before parsing, so reloads do not duplicate
						// rows.
						if (authlist.size() > 0) {
							authlist.clear();
						}
						if (authGroup.size() > 0) {
							authGroup.clear();
						}
						if (authChild.size() > 0) {
							authChild.clear();
						}
						JSONArray array = json.getJSONArray("data");
						// Empty data leaves the lists empty; the adapter below is still rebuilt,
						// so the list shows nothing.
						if (array.length() > 0) {
							ArrayList<AuthCardBean> cardBeens = new ArrayList<AuthCardBean>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject ja = array.getJSONObject(i);
								// Keys read with getString or getJSONArray are required: a missing
								// one throws, and the catch below discards the whole response.
								String id = ja.getString("id");
								String username="";
								if (!ja.isNull("username")) {
									username = ja.getString("username");
								}
								String useraccount = ja
										.getString("useraccount");
								String contactway = ja.getString("contactway");
								String userimage = ja.getString("userimage");

								int grantway = -1;
								if (!ja.isNull("grantway")) {
									grantway = ja.getInt("grantway");
								}
								// Uses 11 as the default argument; 11 is above 5, so such a row
								// can only become a child.
								int cardtype = StringUtils.objToIntOrDefault(ja.getString("cardtype"), 11);
								String vaildTime = ja.getString("vaildTime");
								int vaildnum = -1;
								if (!ja.isNull("vaildnum")) {
									vaildnum = ja.getInt("vaildnum");
								}
								String masterUserId = ja
										.getString("masteruserId");
								String userId = ja.getString("userId");
								int status = -1;
								if (!ja.isNull("status")) {
									status = ja.getInt("status");
								}
								int lockstatus = -1;
								if (!ja.isNull("lockstatus")) {
									lockstatus = ja.getInt("lockstatus");
								}
								String locktime = ja.getString("locktime");
								String grantAcceptDate = ja
										.getString("grantAcceptDate");
								int activestatus = -1;
								if (!ja.isNull("activestatus")) {
									activestatus = ja.getInt("activestatus");
								}
								String unactiveTime = ja
										.getString("unactivetime");
								String orgId = ja.getString("orgId");
								// These fields are read with defaults (0 for certstatus, isfollow
								// and issign; 1 for paytype and ispay), so issign 0 leads OnItem
								// to offer "add mark".
								int certstatus = StringUtils.objToIntOrDefault(ja.get("certstatus"),0);
								int isfollow = StringUtils.objToIntOrDefault(ja.get("isfollow"),0);
								int issign = StringUtils.objToIntOrDefault(ja.get("issign"),0);
								int paytype = StringUtils.objToIntOrDefault(ja.get("paytype"),1);
								int ispay = StringUtils.objToIntOrDefault(ja.get("ispay"),1);
								int limittimeval = StringUtils.toSecondsOrDefault(ja.get("limittimeval"),0);
								double monthfee = StringUtils.toDoubleOrDefault(ja.get("monthfee"),0d);
								String orgname = ja.getString("orgname");
								String lockpackagename = ja.getString("lockpackagename");
								String lockpackageId = ja.getString("lockpackageId");
								String roomname = ja.getString("roomname");
								String roomid = ja.getString("roomid");

								String floor = ja.getString("floor");
								String truename = "";
								if(!ja.isNull("truename")){
									truename = ja.getString("truename");
								}
								authlist.add(new AuthPepBean(id, username,
										useraccount, contactway, userimage,
										grantAcceptDate, grantway, cardtype,
										vaildTime, vaildnum, masterUserId,
										userId, status, lockstatus, locktime,
										activestatus, unactiveTime, orgId,certstatus,
										isfollow,issign,paytype,ispay,limittimeval,
										monthfee,orgname,lockpackagename,lockpackageId,
										roomname,roomid,floor,truename));

								// cardtype为3的主卡加入group列表
								if (cardtype == 3) {
									// Cardtype 3 rows become groups in response order. Each group
									// is a separate bean from the matching authlist entry.
									authGroup.add(new AuthPepBean(id, username,
											useraccount, contactway, userimage,
											grantAcceptDate, grantway,
											cardtype, vaildTime, vaildnum,
											masterUserId, userId, status,
											lockstatus, locktime, activestatus,
											unactiveTime, orgId,certstatus,
											isfollow,issign,paytype,ispay,limittimeval,
											monthfee,orgname,lockpackagename,lockpackageId,
											roomname,roomid,floor,truename));
								}

								// Each card slot is wrapped in an AuthPepBean that holds only a
								// CardBean. The slots are collected under an AuthCardBean keyed by
								// the parent row's id, and are attached as children later.
								if (!ja.isNull("cardSlotList")) {
									JSONArray cardSlotList = ja.getJSONArray("cardSlotList");
									ArrayList<AuthPepBean> authPepBeenlist = new ArrayList<>();
									for(int j=0;j<cardSlotList.length();j++){
										JSONObject cardSlot = cardSlotList.getJSONObject(j);
										String cardslot_id = cardSlot.getString("cardslot_id");
										String auth_user_id = cardSlot.getString("auth_user_id");
										String cardSlottruename = cardSlot.getString("truename");
										int type = -1;
										if (!cardSlot.isNull("type")) {
											type = cardSlot.getInt("type");
										}
										String cardname = "";
										if (!cardSlot.isNull("cardname")) {
											cardname = cardSlot.getString("cardname");
										}
										String cardimg = cardSlot.getString("cardimg");
										String uuid = cardSlot.getString("uuid");
										String cardSlotcardtype = cardSlot.getString("cardtype");
										int bindtime = 0;
										if (!cardSlot.isNull("bindtime")) {
											bindtime = cardSlot.getInt("bindtime");
										}
										int cardSlotcertstatus = 0;
										if (!cardSlot.isNull("certstatus")) {
											cardSlotcertstatus = cardSlot.getInt("certstatus");
										}
										String user_relation = cardSlot.getString("user_relation");
										CardBean cardBean = new CardBean();
										cardBean.setCardslot_id(cardslot_id);
										cardBean.setAuth_user_id(auth_user_id);
										cardBean.setTruename(cardSlottruename);
										cardBean.setType(type);
										cardBean.setCardname(cardname);
										cardBean.setCardimg(cardimg);
										cardBean.setUuid(uuid);
										cardBean.setCardtype(cardSlotcardtype);
										cardBean.setBindtime(bindtime);
										cardBean.setCertstatus(cardSlotcertstatus);
										cardBean.setUser_relation(user_relation);
										AuthPepBean authPepBean = new AuthPepBean();
										authPepBean.setCardBean(cardBean);
										authPepBeenlist.add(authPepBean);
									}

									AuthCardBean cardBean = new AuthCardBean();
									cardBean.setAuthPepBeen(authPepBeenlist);
									cardBean.setLockgrantId(id);
									cardBeens.add(cardBean);
								}
							}
							// 获取cardtype为4或5的主卡
							for (int i = 0; i < authlist.size(); i++) {
								if (authlist.get(i).getCardtype() == 4
										||authlist.get(i).getCardtype() == 5) {
									authGroup.add(authlist.get(i));
								}
							}
							// 以主卡的userId——normal/special的masterId为key分配对应数据
							for (int i = 0; i < authGroup.size(); i++) {
								ArrayList<AuthPepBean> currentChildList = new ArrayList<AuthPepBean>();
								for (int j = 0; j < authlist.size(); j++) {
									if (authlist.get(j).getCardtype() > 5
											&& authlist.get(j).getMasteruserId()
													.equals(authGroup.get(i).getUserId())) {
										currentChildList.add(authlist.get(j));
									}
								}

								for(AuthCardBean item : cardBeens){
									if(item.getLockgrantId().equals(authGroup.get(i).getId())){
										currentChildList.addAll(item.getAuthPepBeen());
									}
								}

								// Exactly one child list is added per group, even an empty one,
								// which keeps authChild aligned with authGroup.
								authChild.add(currentChildList);
							}
						}
						authAdapter = new AuthDetailsAdapter(authGroup,
								authChild, mContext);
						elv_authlist.setAdapter(authAdapter);
						// The count is read right after setAdapter, while every group is still
						// collapsed, so it equals the number of groups.
						int count = elv_authlist.getCount();
						for (int i = 0; i < count; i++) {
							elv_authlist.expandGroup(i);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// On any exception, all three shared lists are emptied and the current
						// adapter is rebound over them, so the list shows empty.
						authlist.clear();
						authGroup.clear();
						authChild.clear();
						elv_authlist.setAdapter(authAdapter);
					}
					
				} else {
					ToastUtil.MyToast(mContext, rb.message);
				}
				DialogUtil.dismissDialog();
		} else if (path.equals("/elock/granttask/createLockTask.do")) {// 锁定
			DialogUtil.dismissDialog();
			if (rb.statusCode == 200) {
				// Flags AuthListActivity for a reload before refreshing this screen.
				AuthListActivity.update = true;
				ToastUtil.MyToast(mContext, "锁定成功！");
				queryGrantAuthAcc4KF();// 刷新自己
			} else {
				ToastUtil.MyToast(mContext, rb.message);
			}
		} else if (path.equals("/elock/grant/updateusername.do")) {
			DialogUtil.dismissDialog();
			if (rb.statusCode == 200) {
				ToastUtil.MyToast(mContext, "修改授权人姓名成功！");
				// A rename refreshes only this screen; no flag is set on the list screens.
				queryGrantAuthAcc4KF();
			} else {
				ToastUtil.MyToast(mContext, rb.message);
			}
		} else if (path.equals("/elock/kfsign/deletesign.do")) {// 删除标记
			DialogUtil.dismissDialog();
			if (rb.statusCode == 200) {
				ToastUtil.MyToast(mContext, "删除标记信息成功！");
				// Removing a mark flags both list screens, just as the broadcast receiver does.
				AuthListActivity.update = true;
				AuthGroupActivity.isUpdate = true;
				queryGrantAuthAcc4KF();// 刷新自己
			} else {
				ToastUtil.MyToast(mContext, rb.message);
			}
		}
	}
}
