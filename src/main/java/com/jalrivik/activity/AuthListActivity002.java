/*
 * Drives a lock-package authorization screen with two tabs: a paged list of pending grant requests
 * (tab 0) and an expandable list of rooms grouped by floor (tab 1). Every server call goes through
 * RequestUtil with this activity as the callback, and onCallBack routes each reply by its URL.
 * Paging relies on the shared countPage and finish fields and the scroll listener. Three buttons
 * run a chained batch: one collects room ids into roomIds, the next fetches each room's grants one
 * request at a time to fill authGroup, and the last sends one follow request per authGroup entry.
 * A broadcast receiver and the static update flag reload whichever tab is showing.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.AuthlistAdapter;
import com.jalrivik.adapter.RoomAuthAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthCardBean;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.ui.views.SideBar;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 授权列表
 */
public class AuthListActivity002 extends UIActivity implements View.OnClickListener, CallBackListener {
	private static final String TAG = "AuthListActivity";
	private AuthlistAdapter authlistAdapter;
	Context mContext;
	private TextView allRoomId;
	private TextView allUserId;
	private TextView allAdd;
	/**
	 * Static, so the value survives across instances. initData sets it from the "cs" extra,
	 * activateAuth reads it, and it is handed to AuthRefuseActivity.
	 */
	public static String orgId = "";
	private TextView title_text;
	private LinearLayout linear_left;
	private LinearLayout linear_right;
	private RelativeLayout relative_check;
	private RelativeLayout relative_manager;
	private EditText edit_searchlock;
	private TextView text_check;
	private TextView text_manager;
	private View view_check;
	private View view_manager;
	private MyListView lv_authpeplist;
	private ArrayList<AuthPepBean> authPeps = new ArrayList<AuthPepBean>();
	private ExpandableListView elv_mylist;
	private RoomAuthAdapter adapter;
	private ArrayList<ArrayList<RoomBean>> rfs = new ArrayList<ArrayList<RoomBean>>();
	private ArrayList<String> floors = new ArrayList<String>();
	private ArrayList<RoomBean> roomBeans = new ArrayList<RoomBean>();
	private String floorarray = "";
	private String roomarray = "";
	private CSBean cs = null;
	/**
	 * Read from the intent extras and sent with both list queries and to AddAuth2Activity. It
	 * stays null when the extra is absent.
	 */
	String lockpackageId = null;
	private String lockpackageName = "";
	/**
	 * Static. initData sets it from the "cs" extra, and it is sent as the kfgrantid or kfGrantId
	 * parameter in the list, room and follow requests.
	 */
	public static String lockgrantId;
	/**
	 * Number of status-0 entries seen in the pending list. It is compared with unAuthNum after
	 * each page is parsed.
	 */
	private int autnnum = 0;
	private int unAuthNum = 0;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Text captured in beforeTextChanged, so onTextChanged can skip a refetch when the content did
	 * not really change.
	 */
	private String beforeText = null;
	private int ps = 0;
	private int status = 0;
	/**
	 * Search filter typed into edit_searchlock. getHttp sends it as the roomname parameter.
	 */
	private String roomname = "";
	/**
	 * Selects the visible tab: 0 is the pending-request list and 1 is the room list. The reload
	 * paths in onActivityResult, onResume and the receiver refetch only the tab named here.
	 */
	private int tab = 0;
	/**
	 * True while no page request for the pending list is in flight. The scroll listener asks for
	 * the next page only when it is true and clears it first, and the pending-list callback sets
	 * it back on every outcome.
	 */
	private boolean finish = true;
	/**
	 * Static flag that other screens can raise. onResume consumes it once, resets it and reloads
	 * the current tab.
	 */
	public static boolean update = false;
	/**
	 * One-based page number for the pending list. A full reload resets it to 1, the scroll
	 * listener increments it, and a failed page request steps it back.
	 */
	private int countPage = 1;
	/**
	 * Static permission bit set, tested with AuthUtil.isHave before accept, reject, add and
	 * red-packet actions.
	 */
	public static int authNum = 0;
	private int pageSize = 20;
	private UpdateUIBroadcastReceiver broadcastReceiver;
	public static final String ACTION_UPDATEUI = "action.updateAuthListUI";
	private String userId;
	/**
	 * Rebuilt from each room's queryGrantAuthAcc4KF reply and cleared at the start of every such
	 * reply.
	 */
	private ArrayList<AuthPepBean> authlist = new ArrayList<AuthPepBean>();
	/**
	 * Group entries with card type 3, 4 or 5. The grant callback only appends to this list and
	 * never clears it, so it collects entries across the whole room chain. addValue consumes it as
	 * a queue, front first.
	 */
	private ArrayList<AuthPepBean> authGroup = new ArrayList<AuthPepBean>();
	private ArrayList<AuthPepBean> allListValue = new ArrayList<AuthPepBean>();
	/**
	 * Child lists parallel to authGroup by index. Each grant reply clears it and rebuilds one
	 * child list for every current authGroup entry.
	 */
	private ArrayList<ArrayList<AuthPepBean>> authChild = new ArrayList<ArrayList<AuthPepBean>>();
	/**
	 * Queue of room ids filled by queryGrantAuthAcc4KF. Each grant reply removes the head and
	 * requests the next id.
	 */
	private List<String> roomIds = new ArrayList<String>();
	/**
	 * Status code last sent to activate.do: 1 to accept, 98 to reject. The activate callback uses
	 * it to choose its message.
	 */
	private int activateStatus = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_list);
		mContext = this;
		// The receiver is registered before the views are built and is unregistered in onDestroy.
		// initView must run before initData, because initData sets the title and calls setShow,
		// which uses the views.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UPDATEUI);
		broadcastReceiver = new UpdateUIBroadcastReceiver();
		registerReceiver(broadcastReceiver, intentFilter);
		initView();
		initData();
	}

	private void initView() {
		allRoomId = (TextView) findViewById(R.id.allRoomId);
		allUserId = (TextView) findViewById(R.id.allUserId);
		allAdd = (TextView) findViewById(R.id.allAdd);
		allRoomId.setOnClickListener(this);
		allUserId.setOnClickListener(this);
		allAdd.setOnClickListener(this);

		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("授权列表");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);

		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);

		text_check = (TextView) findViewById(R.id.text_check);
		text_manager = (TextView) findViewById(R.id.text_manager);
		view_check = findViewById(R.id.view_check);
		view_manager = findViewById(R.id.view_manager);
		relative_check = (RelativeLayout) findViewById(R.id.rel_check);
		relative_manager = (RelativeLayout) findViewById(R.id.rel_manager);
		relative_check.setOnClickListener(this);
		relative_manager.setOnClickListener(this);
		lv_authpeplist = (MyListView) findViewById(R.id.lv_authpeplist);
		// The adapter holds the authPeps list itself. The callbacks change that list in place and
		// then call notifyDataSetChanged, so the field must not be reassigned to a new list.
		authlistAdapter = new AuthlistAdapter(authPeps, mContext);
		lv_authpeplist.setAdapter(authlistAdapter);
		elv_mylist = (ExpandableListView) findViewById(R.id.elv_mylist);
		elv_mylist.setGroupIndicator(null);
		// floors and rfs are likewise shared with the adapter. createRoom clears and refills them
		// in place.
		adapter = new RoomAuthAdapter(floors, rfs, mContext);
		elv_mylist.setAdapter(adapter);
		// Opens the detail screen for the tapped room at rfs[group][child]. Rooms on floor "@@@@"
		// get the "其他-" prefix. Other rooms join floor and room directly, so floor "3" and room
		// "01" give "301".
		elv_mylist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(mContext, AuthDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lockgrantId", rfs.get(groupPosition).get(childPosition).getHzgrantid());
				if (rfs.get(groupPosition).get(childPosition).getFloor().equals("@@@@")) {
					bundle.putString("roomname", "其他-" + rfs.get(groupPosition).get(childPosition).getRoom());
				} else {
					bundle.putString("roomname", rfs.get(groupPosition).get(childPosition).getFloor() + rfs.get(groupPosition).get(childPosition).getRoom());
				}
				bundle.putInt("num", authNum);
				bundle.putInt("roomuser", rfs.get(groupPosition).get(childPosition).getRoomuser());
				bundle.putString("lockpackageName", lockpackageName);
				bundle.putString("roomid", rfs.get(groupPosition).get(childPosition).getId());
				intent.putExtras(bundle);
				startActivity(intent);
				return false;
			}
		});

		// Loads further pages of the pending list as the user scrolls to its end; see
		// MyOnScrollListener.
		lv_authpeplist.setOnScrollListener(new MyOnScrollListener());

		// Acts only on status-0 entries that carry certnosix or a user photo URL, and only when
		// CHANGE_GRANT is held. The whole bean is passed to AuthFastCheckActivity.
		lv_authpeplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ps = position;
				status = authPeps.get(position).getStatus();
				if (status == 0) {
					if (StringUtils.isValidString(authPeps.get(position).getCertnosix()) || StringUtils.isValidString(authPeps.get(position).getUserphotourl())) {
						if (AuthUtil.isHave(authNum, AuthUtil.CHANGE_GRANT)) {
							Intent intent = new Intent(mContext, AuthFastCheckActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("authPepBean", authPeps.get(position));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		});

		// Row button handler. Status 0 opens the reject screen with the grant id and orgId. Any
		// other status accepts directly through activateAuth(i, 1, ""). Without CHANGE_GRANT it
		// only shows a toast.
		authlistAdapter.setOnBtnItemClickListener(new AuthlistAdapter.onBtnItemClickListener() {

			@Override
			public void onBtnItemClick(View convertView, int i, int status) {
				if (AuthUtil.isHave(authNum, AuthUtil.CHANGE_GRANT)) {
					if (status == 0) {
						Intent intent = new Intent(mContext, AuthRefuseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("lockgrantId", authPeps.get(i).getId());
						bundle.putString("orgId", orgId);
						bundle.putString("username", authPeps.get(i).getName());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						activateAuth(i, 1, "");
					}
				} else {
					ToastUtil.MyToast(mContext, "无审核权限！");
				}
			}
		});
		// Each real text change restarts the pending list at page 1 and sends a request, whichever
		// tab is showing.
		edit_searchlock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().equals(beforeText)) {
					roomname = s.toString();
					finish = true;
					countPage = 1;
					getHttp();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		dialog = (TextView) findViewById(R.id.country_dialog);
		sideBar = (SideBar) findViewById(R.id.country_sidebar);
		sideBar.setTextView(dialog);
		// Scrolls to the first floor group whose name equals the touched key. If no group matches,
		// nothing happens.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				for (int i = 0; i < floors.size(); i++) {
					if (floors.get(i).equals(s)) {
						elv_mylist.setSelectedGroup(i);
						break;
					}
				}
			}
		});

	}

	/**
	 * Each extra is read only when its key is present, so a missing extra leaves the field's
	 * default in place.
	 */
	private void initData() {
		lockpackageName = "";
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("lockpackageId")) {
			lockpackageId = bundle.getString("lockpackageId");
		}
		if (bundle != null && bundle.containsKey("lockpackageName")) {
			lockpackageName = bundle.getString("lockpackageName");
			title_text.setText(lockpackageName);
		}
		if (bundle != null && bundle.containsKey("unAuthNum")) {
			unAuthNum = bundle.getInt("unAuthNum");
		}
		if (bundle != null && bundle.containsKey("cs")) {
			cs = (CSBean) bundle.getSerializable("cs");
			// These three values come from the CSBean extra. The grantfun value placed in authNum
			// here is replaced on the next line by CSActivity.num.
			orgId = cs.getOrgId();
			authNum = cs.getGrantfun();
			lockgrantId = cs.getLockgrantId();
		}
		authNum = CSActivity.num;
		if (AuthUtil.isHave(authNum, AuthUtil.ADD_GRANT)) {
			linear_right.setVisibility(View.VISIBLE);
		}
		update = false;
		// tab is then set to 1 whatever unAuthNum holds, so the screen always opens on the room
		// tab.
		if (unAuthNum > 0) {
			tab = 0;
		} else {
			tab = 1;
		}
		tab = 1;
		setShow(tab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only fills roomIds from the rooms now shown. Press this before allUserId, or that button
		// finds an empty queue.
		case R.id.allRoomId:
			queryGrantAuthAcc4KF();
			break;
		// Starts the per-room grant chain with the first id. The loading dialog stays up until
		// onCallBack empties the queue or a request fails.
		case R.id.allUserId:
			DialogUtil.showLoadingDialog(mContext);
			if (roomIds.size() > 0) {
				userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
				getValue(roomIds.get(0), userId);
			} else {
				ToastUtil.MyToast(mContext, "所有房间查询完毕");
				DialogUtil.dismissDialog();
			}
			break;
		// Starts the follow chain over the authGroup entries gathered by the allUserId chain.
		case R.id.allAdd:
			DialogUtil.showLoadingDialog(mContext);
			addValue();
			break;
		case R.id.linear_left:
			AuthListActivity002.this.finish();
			break;
		// linear_right is made visible in initData only when ADD_GRANT is held.
		case R.id.linear_right:
			addAuthFromCS();
			break;
		case R.id.rel_check:
			tab = 0;
			setShow(tab);
			break;
		case R.id.rel_manager:
			tab = 1;
			setShow(tab);
			break;
		}
	}

	/**
	 * Sends a follow request for the head of authGroup and nothing more. newfollow's success
	 * callback removes the head and calls this method again, so the requests run strictly one
	 * after another. An empty queue ends the chain with a toast and closes the dialog.
	 */
	private void addValue() {
		if (authGroup.size() > 0) {
			String id = authGroup.get(0).getId();
			newfollow(authGroup.get(0).getUserId(), lockgrantId, id, "2", mContext, 2);
		} else {
			ToastUtil.MyToast(mContext, "所有关注添加成功");
			DialogUtil.dismissDialog();
		}
	}

	/**
	 * Flattens rfs in group order, then child order. For example rfs [[A, B], [C]] gives roomIds
	 * [A, B, C]. No request is sent. The local roomBeans hides the field of the same name.
	 */
	private void queryGrantAuthAcc4KF() {
		roomIds.clear();
		for (int i = 0; i < rfs.size(); i++) {
			ArrayList<RoomBean> roomBeans = rfs.get(i);
			for (int j = 0; j < roomBeans.size(); j++) {
				String id = roomBeans.get(j).getId();
				roomIds.add(id);
			}
		}
		ToastUtil.MyToast(mContext, "id获取成功");
		LogUtil.e(TAG, "roomIds.size=" + roomIds.size());
	}

	/**
	 * Requests the grants of one room. Page size 1000 on page 1 means one reply per room, handled
	 * in the first branch of onCallBack.
	 */
	private void getValue(String roomId, String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("roomid", roomId);
		map.put("kfgrantId", lockgrantId);
		map.put("userId", userId);
		map.put("_pageSize", String.valueOf(1000));
		map.put("_pageNo", String.valueOf(1));
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/queryGrantAuthAcc4KF.do", this);
	}
	
	/**
	 * Sends followstate "1" with the org id from FragmentLife and the user id from MainActivity.
	 * On success the tab argument picks the broadcast: 0 sends this screen's action, 1 sends
	 * "action.updateUI", and 2 sends both this screen's action and "action.updateAuthUI". addValue
	 * passes 2, so each successful follow also makes this activity's own receiver reload the
	 * current tab.
	 */
	public void newfollow(final String followUserId, final String kfGrantId, final String lockGrantId, String status, final Context context, final int tab) {
		final String orgId = FragmentLife.orgId;
		final String kfuserid = MainActivity.userId;
		final String followStatus = status.equals("1") ? "2" : "1";
		Map<String, String> map = new HashMap<>();
		map.put("orgId", orgId);
		map.put("kfuserid", kfuserid);
		map.put("kfgrantid", kfGrantId);
		map.put("lockgrantId", lockGrantId);
		map.put("followuserid", followUserId);
		map.put("followstate", "1");
		RequestUtil.sendRequest(context, map, new ParserBase(), "/et2/kffollow/follow.do", new CallBackListener() {
			@Override
			public void onCallBack(String url, ResponseBase responseBase) {
				if (responseBase.statusCode == 200) {
					Intent intent = new Intent();
					if (tab == 0) {
						intent.setAction(ACTION_UPDATEUI);
						context.sendBroadcast(intent);
					} else if (tab == 1) {
						intent.setAction("action.updateUI");
						context.sendBroadcast(intent);
					} else if (tab == 2) {
						intent.setAction(ACTION_UPDATEUI);
						context.sendBroadcast(intent);
						intent.setAction("action.updateAuthUI");
						context.sendBroadcast(intent);
					}
					LogUtil.i(TAG, "关注成功 authGroup.size=" + authGroup.size());
					// Removing the head and recursing moves the chain forward. When this call
					// empties the queue, addValue shows its own toast, and the check below may
					// show a second one.
					if (authGroup.size() > 0) {
						authGroup.remove(0);
						addValue();
					}
					if (authGroup.size() <= 0) {
						if (roomIds.size() <= 0) {
							ToastUtil.MyToast(mContext, "全部添加成功");
							DialogUtil.dismissDialog();
						}
					}
				} else {
					ToastUtil.MyToast(context, responseBase.message);
					DialogUtil.dismissDialog();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Opens the add screen with request code 200 and the lock package id. onActivityResult reloads
	 * when that screen returns result code 200.
	 */
	private void addAuthFromCS() {
		AuthUtil.isHave(authNum, AuthUtil.ANALY_AUTH);
		Intent intent = new Intent(mContext, AddAuth2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lockpackageId", lockpackageId);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	/**
	 * Sets both tab labels and underlines to the unselected colours. setShow then highlights the
	 * chosen tab.
	 */
	private void setBackground() {
		text_check.setTextColor(Color.parseColor("#666666"));
		text_manager.setTextColor(Color.parseColor("#666666"));
		view_check.setBackgroundColor(Color.parseColor("#ffffff"));
		view_manager.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	// 设置visibility
	/* 0=授权验证,1=房间授权 */
	private void setShow(int visible) {
		setBackground();
		countPage = 1;
		if (visible == 0) {
			lv_authpeplist.setVisibility(View.VISIBLE);
			elv_mylist.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			text_check.setTextColor(Color.parseColor("#00b3ff"));
			view_check.setBackgroundColor(Color.parseColor("#00b3ff"));
			finish = true;
			getHttp();
		} else if (visible == 1) {
			lv_authpeplist.setVisibility(View.GONE);
			elv_mylist.setVisibility(View.VISIBLE);
			text_manager.setTextColor(Color.parseColor("#00b3ff"));
			view_manager.setBackgroundColor(Color.parseColor("#00b3ff"));
			queryFloorByLockPackageIdKfGrantId();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			if (tab == 0) {
				finish = true;
				countPage = 1;
				getHttp();
			} else {
				if (tab == 1) {
					countPage = 1;
					queryFloorByLockPackageIdKfGrantId();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (update) {
			LogUtil.i(TAG,update+"");
			update = false;
			if (tab == 0) {
				finish = true;
				countPage = 1;
				getHttp();
			} else {
				if (tab == 1) {
					countPage = 1;
					queryFloorByLockPackageIdKfGrantId();
				}
			}
		}
	}

	/**
	 * Requests page countPage of the pending grants, filtered by roomname. The reply either
	 * replaces authPeps (page 1) or is appended to it in onCallBack.
	 */
	public void getHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockpackageId", lockpackageId);
		map.put("kfgrantid", lockgrantId);
		map.put("roomname", roomname);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/queryWaitConfirmByLockpackageId.do", this);
	}

	/** 查询用户家里楼栋房间信息 */
	public void queryFloorByLockPackageIdKfGrantId() {
		// typefilter and showstatefilter are both 1, and page size 999 on page 1 fetches every
		// room in one reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockpackageId", lockpackageId);
		map.put("kfgrantid", lockgrantId);
		map.put("typefilter", String.valueOf(1));
		map.put("showstatefilter", String.valueOf(1));
		map.put("_pageSize", String.valueOf(999));
		map.put("_pageNo", String.valueOf(1));
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do", this);
	}

	/**
	 * Rebuilds floors and rfs from roomBeans in the order given by the comma lists. For example,
	 * floor "1,2" and room "02,01" with floor-1 rooms 01, 02, 03 give group "1" = [02, 01, 03].
	 */
	private void createRoom(String floor, String room) {
		// Working copy. Each matched room is removed from it, so what remains afterwards is the
		// set of rooms that fit no listed floor.
		ArrayList<RoomBean> beans = new ArrayList<RoomBean>();
		beans.addAll(roomBeans);
		ArrayList<RoomBean> fbs = null;
		if (floors.size() > 0) {
			floors.clear();
		}
		if (rfs.size() > 0) {
			rfs.clear();
		}
		try {
			String[] floorArray = null;
			String[] roomArray = null;
			// Both lists must be non-empty. Otherwise no floor groups are built and only the "其他"
			// group below can appear.
			if (StringUtils.isNotEmpty(floor) && StringUtils.isNotEmpty(room)) {
				if (floor.contains(",")) {
					floorArray = floor.split(",");
				} else {
					floorArray = new String[] { floor };
				}
				if (room.contains(",")) {
					roomArray = room.split(",");
				} else {
					roomArray = new String[] { room };
				}
				for (int i = 0; i < floorArray.length; i++) {
					floors.add(floorArray[i]);
					fbs = new ArrayList<RoomBean>();
					for (int j = 0; j < beans.size(); j++) {
						// Moves every room of this floor from beans into fbs. The j-- keeps the
						// index valid after a removal shifts the rest left.
						if (beans.get(j).getFloor().equals(floorArray[i])) {
							fbs.add(beans.get(j));
							beans.remove(j);
							j--;
						}
					}
					ArrayList<RoomBean> fs = new ArrayList<RoomBean>();
					// For each room name, takes only the first matching room on this floor,
					// because of the break. Rooms whose names are not listed are appended
					// afterwards in their received order.
					for (int j = 0; j < roomArray.length; j++) {
						for (int j2 = 0; j2 < fbs.size(); j2++) {
							if (fbs.get(j2).getRoom().equals(roomArray[j])) {
								fs.add(fbs.get(j2));
								fbs.remove(j2);
								break;
							}
						}
					}
					if (fbs.size() > 0) {
						for (int j = 0; j < fbs.size(); j++) {
							fs.add(fbs.get(j));
						}
					}
					// A floor named in the list gets a group even when it has no rooms.
					rfs.add(fs);
				}
			}
			// Of the leftover rooms, only those with floor "@@@@" form the extra "其他" group.
			// Leftovers on other floors are not shown.
			if (beans.size() > 0) {
				fbs = new ArrayList<RoomBean>();
				for (int i = 0; i < beans.size(); i++) {
					RoomBean rf = beans.get(i);
					if (rf.getFloor().equals("@@@@")) {
						fbs.add(beans.get(i));
					}
				}
				if (fbs.size() > 0) {
					floors.add("其他");
					rfs.add(fbs);
				}
			}
			adapter.notifyDataSetChanged();
			// Every group is expanded, and the floor names become the side-bar keys that
			// onTouchingLetterChanged matches against.
			String[] keys = new String[floors.size()];
			for (int i = 0; i < floors.size(); i++) {
				elv_mylist.expandGroup(i);
				keys[i] = floors.get(i);
			}
			sideBar.setKeys(keys);
			sideBar.invalidate();
			if (floors.size() > 0) {
				sideBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.MyToast(mContext, "您的楼栋信息格式不符合，请检查您输入的数据！");
		}
	}

	/** 接受或拒绝授权 */
	public void activateAuth(int position, int status, String rejectReason) {
		String userId = MainActivity.userId;
		String lockgrantId = authPeps.get(position).getId();
		String orgId = AuthListActivity002.orgId;
		int pstatus = 1;
		StringUtils.urlEncode(rejectReason);
		if (status == 1) {
			pstatus = 1;
		} else if (status == 0) {
			pstatus = 98;
		}
		activateStatus = pstatus;
		Map<String, String> map = new HashMap<>();
		map.put("lockgrantId", lockgrantId);
		map.put("userId", userId);
		map.put("orgId", orgId);
		map.put("status", String.valueOf(pstatus));
		map.put("rejectReason", rejectReason);
		if (AuthUtil.isHave(authNum, AuthUtil.SET_RED)) {
			map.put("version", "10");
		}
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/activate.do", this);
	}

	@Override
	public void onCallBack(String url, ResponseBase responseBase) {
		if (url.equals("/accesscard/queryGrantAuthAcc4KF.do")) {
			if (responseBase.statusCode == 200) {
				if (responseBase.statusCode == 200) {
					try {
						JSONObject json = responseBase.jsonObject.getJSONObject("params");
						// Only this room's grants are cleared. authGroup keeps the entries from
						// earlier rooms.
						if (authlist.size() > 0) {
							authlist.clear();
						}
						if (authChild.size() > 0) {
							authChild.clear();
						}
						
						JSONArray jsonArray1 = json.getJSONArray("data");
						if (jsonArray1.length() > 0) {
							AuthPepBean authPepBean = null;
							ArrayList<AuthCardBean> cards = new ArrayList<AuthCardBean>();
							for (int i = 0; i < jsonArray1.length(); i++) {
								json = jsonArray1.getJSONObject(i);
								String id = json.getString("id");
								String userAccount = json.isNull("username") ? "" : json.getString("username");
								String useraccount = json.getString("useraccount");
								String contactway = json.getString("contactway");
								String userimage = json.getString("userimage");
								
								String grantAcceptDate = json.getString("grantAcceptDate");
								int grantWay = json.isNull("grantway") ? -1 : json.getInt("grantway");
								// A cardtype that cannot be read as a number defaults to 11, which
								// is above 5, so such an entry can only appear as a child.
								int cardtype = StringUtils.objToIntOrDefault(json.getString("cardtype"), 11);
								String vaildtime = json.getString("vaildTime");
								int vaildnum = json.isNull("vaildnum") ? -1 : json.getInt("vaildnum");
								String masteruserId = json.getString("masteruserId");
								String userId = json.getString("userId");
								int status = json.isNull("status") ? -1 : json.getInt("status");
								int lockstatus = json.isNull("lockstatus") ? -1 : json.getInt("lockstatus");
								String locktime = json.getString("locktime");
								int activestatus = json.isNull("activestatus") ? -1 : json.getInt("activestatus");
								String unActiveTime = json.getString("unactivetime");
								String orgid = json.getString("orgId");

								int certstatus = StringUtils.objToIntOrDefault(json.get("certstatus"), 0);
								int isfollow = StringUtils.objToIntOrDefault(json.get("isfollow"), 0);
								int issign = StringUtils.objToIntOrDefault(json.get("issign"), 0);
								int paytype = StringUtils.objToIntOrDefault(json.get("paytype"), 1);
								int ispay = StringUtils.objToIntOrDefault(json.get("ispay"), 1);
								int limitTimeVal = StringUtils.toSecondsOrDefault(json.get("limittimeval"), 0);
								double monthfee = StringUtils.toDoubleOrDefault(json.get("monthfee"), 0.00);
								String orgname = json.getString("orgname");
								String lockpackagename = json.getString("lockpackagename");
								String lockpackageId = json.getString("lockpackageId");
								String roomname = json.getString("roomname");
								String roomid = json.getString("roomid");
								String floor = json.getString("floor");
								String truename = json.isNull("truename") ? "" : json.getString("truename");
								authlist.add(new AuthPepBean(id, userAccount, useraccount, contactway, userimage, grantAcceptDate, grantWay, cardtype, vaildtime, vaildnum, masteruserId, userId, status, lockstatus, locktime,
										activestatus, unActiveTime, orgid, certstatus, isfollow, issign, paytype, ispay, limitTimeVal, monthfee, orgname, lockpackagename, lockpackageId, roomname, roomid, floor, truename));
								// Card type 3 entries join authGroup here in data order. Types 4
								// and 5 are appended after the loop, so type 3 entries come first.
								if(cardtype==3) {
									authGroup.add(new AuthPepBean(id, userAccount, useraccount, contactway, userimage, grantAcceptDate, grantWay, cardtype, vaildtime, vaildnum, masteruserId, userId, status, lockstatus, locktime,
											activestatus, unActiveTime, orgid, certstatus, isfollow, issign, paytype, ispay, limitTimeVal, monthfee, orgname, lockpackagename, lockpackageId, roomname, roomid, floor, truename));
								}
								// Card slots are wrapped into AuthPepBeans and tied to the parent
								// grant id through AuthCardBean, for matching against group ids
								// below.
								if(!json.isNull("cardSlotList")){
									JSONArray cardSlotList = json.getJSONArray("cardSlotList");
									ArrayList<AuthPepBean> card = new ArrayList<AuthPepBean>();
									for (int j = 0; j < cardSlotList.length(); j++) {
										json = cardSlotList.getJSONObject(j);
										String cardslot_id = json.getString("cardslot_id");
										String auth_user_id = json.getString("auth_user_id");
										String truename2 = json.getString("truename");
										int type = json.isNull("type") ? -1 : json.getInt("type");
										String cardname = json.isNull("cardname") ? "" : json.getString("cardname");
										String cardimg = json.getString("cardimg");
										String uuid = json.getString("uuid");
										String cardtype2 = json.getString("cardtype");
										int bindtime = json.isNull("bindtime") ? 0 : json.getInt("bindtime");
										int certstatus2 = json.isNull("certstatus") ? 0 : json.getInt("certstatus");
										String user_relation = json.getString("user_relation");
										CardBean cardBean = new CardBean();
										cardBean.setCardslot_id(cardslot_id);
										cardBean.setAuth_user_id(auth_user_id);
										cardBean.setTruename(truename2);
										cardBean.setType(type);
										cardBean.setCardname(cardname);
										cardBean.setCardimg(cardimg);
										cardBean.setUuid(uuid);
										cardBean.setCardtype(cardtype2);
										cardBean.setBindtime(bindtime);
										cardBean.setCertstatus(certstatus2);
										cardBean.setUser_relation(user_relation);
										AuthPepBean pepBean = new AuthPepBean();
										pepBean.setCardBean(cardBean);
										card.add(pepBean);
									}
									AuthCardBean authCardBean = new AuthCardBean();
									authCardBean.setAuthPepBeen(card);
									authCardBean.setLockgrantId(id);
									cards.add(authCardBean);
								}
				}
							for (int i = 0; i < authlist.size(); i++) {
								if(authlist.get(i).getCardtype()==4||authlist.get(i).getCardtype()==5) {
									authGroup.add(authlist.get(i));
								}
							}
							// Each group's children are the entries of this reply with card type
							// above 5 whose masteruserId equals the group's userId, plus the card
							// slots whose lockgrantId equals the group's id.
							for (int i = 0; i < authGroup.size(); i++) {
								ArrayList<AuthPepBean> authperpbean = new ArrayList<AuthPepBean>();
								for (int j = 0; j < authlist.size(); j++) {
									if(authlist.get(j).getCardtype()>5&&authlist.get(j).getMasteruserId().equals(authGroup.get(i).getUserId())) {
										authperpbean.add(authlist.get(j));
									}
								}
								for (AuthCardBean authCardBean : cards) {
									if(authCardBean.getLockgrantId().equals(authGroup.get(i).getId())) {
										authperpbean.addAll(authCardBean.getAuthPepBeen());
									}
								}
								authChild.add(authperpbean);
							}
						}
						// Advances the room chain. The next request starts only after this reply
						// is parsed, so the chain runs one room at a time and ends with the toast
						// once the queue is empty. If parsing throws, the head stays and the chain
						// stops.
						roomIds.remove(0);
						LogUtil.e(TAG, " authGroup.size=" + authGroup.size() + " roomIds.size=" + roomIds.size());
						if (roomIds.size() > 0) {
							getValue(roomIds.get(0), userId);
						}
						if (roomIds.size() <= 0) {
							ToastUtil.MyToast(mContext, "所有用户信息获取成功");
							DialogUtil.dismissDialog();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.MyToast(mContext, "用户信息解析失败");
						DialogUtil.dismissDialog();
					}
				} else {
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
				DialogUtil.dismissDialog();
			}
		}
		if (url.equals("/elock/grant/queryWaitConfirmByLockpackageId.do")) {
			if (responseBase.statusCode == 200) {
				// Page 1 replaces the list and restarts the status-0 count. Later pages are
				// appended to it.
				if (authPeps.size() > 0 && countPage == 1) {
					authPeps.clear();
				}
				if (countPage == 1) {
					autnnum = 0;
				}
				try {
					JSONObject json = responseBase.jsonObject.getJSONObject("params");
					json = json.getJSONObject("lockgrant");
					JSONArray jsonArray = json.getJSONArray("content");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							json = jsonArray.getJSONObject(i);
							String userAccount = json.getString("useraccount");
							int status = json.getInt("status");
							int activestatus = json.getInt("activestatus");
							int unActiveNum = json.getInt("unactivenum");
							String unactivetime = json.getString("unactivetime");
							int lockstatus = json.getInt("lockstatus");
							String locktime = json.getString("locktime");
							int subgrantnum = json.getInt("subgrantnum");
							int recordnum = json.getInt("recordnum");
							int sortnum = json.getInt("sortnum");
							String userName = json.getString("username");
							String roomName = json.getString("roomname");
							String contactway = json.getString("contactway");
							String id = json.getString("id");
							String sub_userid = json.getString("userId");
							String userimage = json.getString("userimage");
							String roomUse = json.getString("roomuse");
							// roomuse, roomuser and roomstate arrive as strings. A value
							// StringUtils.isNull accepts becomes -1; otherwise it is parsed, and a
							// non-numeric value throws into the catch below.
							int roomUseInt = -1;
							if (!StringUtils.isNull(roomUse)) {
								roomUseInt = Integer.parseInt(roomUse);
							}
							String roomUser = json.getString("roomuser");
							int roomUserInt = -1;
							if (!StringUtils.isNull(roomUser)) {
								roomUserInt = Integer.parseInt(roomUser);
							}
							String roomState = json.getString("roomstate");
							int roomStateInt = -1;
							if (!StringUtils.isNull(roomState)) {
								roomStateInt = Integer.parseInt(roomState);
							}
							String roomuseother = json.getString("roomuseother");
							String roomno = json.getString("roomno");

							int certstatus = StringUtils.objToIntOrDefault(json.get("certstatus"), 0);
							String grantTime = json.getString("grantTime");
							int followcnt = StringUtils.objToIntOrDefault(json.get("followcnt"), 0);
							int isfollow = StringUtils.objToIntOrDefault(json.get("isfollow"), 0);
							int signcnt = StringUtils.objToIntOrDefault(json.get("signcnt"), 0);
							int issign = StringUtils.objToIntOrDefault(json.get("issign"), 0);

							String certnosix = json.getString("certnosix");

							String userphotourl = json.getString("userphotourl");

							if (status == 0) {
								autnnum += 1;
							}
							authPeps.add(new AuthPepBean(id, userName, userAccount, roomName, contactway, userimage, status, activestatus, unActiveNum, lockstatus, locktime, subgrantnum, recordnum, sortnum, roomUseInt,
									roomUserInt, roomStateInt, roomuseother, roomno, sub_userid, certstatus, grantTime, followcnt, isfollow, signcnt, issign, certnosix, userphotourl));

						}
					}
					// autnnum is reset on page 1 only, so it counts status-0 entries of all
					// loaded pages.
					if (unAuthNum > autnnum) {
						AuthGroupActivity.isUpdate = true;
					}
					authlistAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					authlistAdapter.notifyDataSetChanged();
					ToastUtil.MyToast(mContext, "数据解析失败！");
				}
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
				// Stepping the page back lets the next scroll to the end request the same page
				// again.
				if (countPage > 1) {
					countPage--;
				}
			}
			// Runs after both success and failure, so the footer is hidden and paging is enabled
			// again.
			lv_authpeplist.hideFooterView();
			finish = true;
		} else if (url.equals("/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do")) {
			if (responseBase.statusCode == 200) {
				// Rooms are rebuilt from scratch. When the reply holds no showable rooms,
				// createRoom is not called and floors and rfs keep their previous contents.
				if (roomBeans.size() > 0) {
					roomBeans.clear();
				}
				try {
					JSONObject json = responseBase.jsonObject.getJSONObject("roomlist");
					JSONObject json1 = responseBase.jsonObject.getJSONObject("lockpackage");
					floorarray = StringUtils.toStringOrEmpty(json1.get("floorarray"));
					roomarray = StringUtils.toStringOrEmpty(json1.get("roomarray"));
					json1.getString("orgId");
					JSONArray jsonArray = json.getJSONArray("content");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							json = jsonArray.getJSONObject(i);
							String floor = json.getString("floor");
							JSONArray jsonArray2 = json.getJSONArray("floorlist");
							for (int j = 0; j < jsonArray2.length(); j++) {
								json = jsonArray2.getJSONObject(j);
								String id = json.getString("id");
								String room = json.getString("room");
								int roomshowstate = StringUtils.objToIntOrDefault(json.get("roomshowstate"), 3);
								int roomtype = StringUtils.objToIntOrDefault(json.get("roomtype"), 1);
								int roomuse = StringUtils.objToIntOrDefault(json.get("roomuse"), 0);
								String roomuseother = json.getString("roomuseother");
								int roomuser = StringUtils.objToIntOrDefault(json.get("roomuser"), 1);
								int roomstate = StringUtils.objToIntOrDefault(json.get("roomstate"), 0);
								String roomno = json.getString("roomno");
								int roomorder = StringUtils.objToIntOrDefault(json.get("roomorder"), 0);
								int recordnum = StringUtils.objToIntOrDefault(json.get("recordnum"), 0);
								int grantnum = StringUtils.objToIntOrDefault(json.get("grantnum"), 0);
								int follownum = StringUtils.objToIntOrDefault(json.get("follownum"), 0);
								int signnum = StringUtils.objToIntOrDefault(json.get("signnum"), 0);
								String hzgrantid = json.getString("hzgrantid");
								String userinfo = json.getString("userinfo");
								ArrayList<String> photourls = new ArrayList<String>();
								ArrayList<String> userIds = new ArrayList<String>();
								ArrayList<Integer> lockstatus = new ArrayList<Integer>();
								// userinfo is itself a JSON array encoded as a string. If its
								// parsing fails part way, the room is still added with the ids,
								// photo URLs and lock states read so far.
								if (StringUtils.isValidString(userinfo)) {
									try {
										JSONArray jsonArray3 = new JSONArray(userinfo);
										for (int k = 0; k < jsonArray3.length(); k++) {
											json = jsonArray3.getJSONObject(k);
											String userId = json.getString("userId");
											String photourl = json.getString("photourl");
											int lock_status = json.getInt("lockstatus");
											userIds.add(userId);
											photourls.add(photourl);
											lockstatus.add(lock_status);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
								RoomBean roomBean = new RoomBean(id, floor, room, roomshowstate, roomtype, roomuse, roomuseother, roomuser, roomstate, roomno, roomorder, recordnum, grantnum, follownum, signnum, hzgrantid,
										userIds, photourls, lockstatus);
								// Rooms whose roomshowstate is 1 are left out; a missing value
								// defaults to 3.
								if (roomBean.getRoomshowstate() != 1) {
									roomBeans.add(roomBean);
								}
							}
						}
					}
					if (roomBeans.size() > 0) {
						createRoom(floorarray, roomarray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
		} else if (url.equals("/elock/grant/activate.do")) {
			if (responseBase.statusCode == 200) {
				// After an accept or reject, paging restarts at page 1 and the list is cleared
				// before getHttp, so the reply rebuilds it from the first page.
				AuthGroupActivity.isUpdate = true;
				SharedPreferences sp = SharedPreUtil.init(mContext);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isAddAuth", false);
				editor.commit();
				if (activateStatus == 1) {
					if (AuthUtil.isHave(authNum, AuthUtil.SET_RED)) {
						try {
							JSONObject json = responseBase.jsonObject.getJSONObject("params");
							double money = StringUtils.toDoubleOrDefault(json.get("money"), 0.0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.MyToast(mContext, "接受申请授权成功！");
					}
				} else {
					ToastUtil.MyToast(mContext, "拒绝申请授权成功！");
				}
				finish = true;
				countPage = 1;
				if (authPeps.size() > 0 && authPeps != null) {
					authPeps.clear();
				}
				getHttp();
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
		}
	}

	/**
	 * Handles ACTION_UPDATEUI, including the broadcasts sent from newfollow. It marks
	 * AuthGroupActivity for refresh and reloads the current tab from page 1.
	 */
	private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AuthGroupActivity.isUpdate = true;
			if (tab == 0) {
				finish = true;
				countPage = 1;
				getHttp();
			} else {
				if (tab == 1) {
					countPage = 1;
					queryFloorByLockPackageIdKfGrantId();
				}
			}
		}

	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Asks for the next page when the last row is visible, no request is in flight, and
			// the loaded rows fill every page so far. For example, with countPage 1,
			// firstVisibleItem 12 and 8 visible rows out of 20, the end index is 20, which equals
			// the total; 20 / 20 = 1, which is at most 1; and 20 ≥ 20 × 1, so page 2 is requested.
			// If it returns only 15 rows, 35 < 40 and no further page is requested.
			int visibleLastIndex = firstVisibleItem + visibleItemCount;
			int ountPage = visibleLastIndex / pageSize;
			if (visibleLastIndex == totalItemCount) {
				if (ountPage <= countPage && finish) {
					if (authPeps.size() >= (pageSize * countPage)) {
						LogUtil.i(TAG, "已经移动到了listview的最后");
						finish = false;
						lv_authpeplist.showFooterView();
						countPage++;
						getHttp();
					}

				}
			}
		}
	}


}
