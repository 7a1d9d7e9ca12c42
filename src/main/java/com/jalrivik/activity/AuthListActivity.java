/*
 * Shows the authorization lists for one lock package in two tabs: pending applications in a paged
 * list, and rooms grouped by floor in an expandable list with a side index. Pending rows can be
 * reviewed by one tap or by accept and reject buttons. Every server call goes through RequestUtil
 * with this activity as the CallBackListener, and onCallBack routes each response by its request
 * path to rebuild authPeps, roomBeans, floors and rfs, or the batch lists. The tab field decides
 * what a refresh reloads, whether the refresh comes from a tab click, onResume with the static
 * update flag, a result code of 200 or the ACTION_UPDATEUI broadcast. Three buttons drive a
 * chained batch that must run in order: allRoomId collects room ids from the shown rooms,
 * allUserId queries each room in turn into authGroup, and allAdd follows each authGroup entry one
 * request at a time.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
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
public class AuthListActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Rows come from authPeps through authlistAdapter, and MyOnScrollListener loads further pages
     * into it.
     */
    MyListView lv_authpeplist;//申请授权列表
    /**
     * Group i is floors.get(i) and its children are rfs.get(i); createRoom rebuilds both.
     */
    ExpandableListView elv_mylist;//业主列表
    private TextView text_check, text_manager;
    private TextView dialog;
    private SideBar sideBar;
    private EditText edit_searchlock;

    private View view_check, view_manager;
    private RelativeLayout relative_check, relative_manager;
    private LinearLayout linear_left, linear_right;
    private String userId;
    private TextView title_text;

    private TextView allRoomId, allUserId, allAdd;

    /**
     * Set to false while a next-page request of the pending list is in flight and back to true
     * when its response arrives, so scrolling cannot fire a second request for the same page.
     */
    boolean finish = true;


    /**
     * Set from the last tapped pending row; status also decides whether one-tap review opens.
     */
    private int ps = 0, status = 0;
    /**
     * countPage is the 1-based page of the pending list sent as _pageNo, and pageSize is both the
     * requested page size and the scroll listener's threshold. tab is 0 for pending applications
     * and 1 for rooms, and picks what every refresh path reloads.
     */
    private int countPage = 1, pageSize = 20, tab = 0;
    /**
     * Permission value tested with AuthUtil.isHave. It is static, so its value is shared by every
     * instance of this class; it is also passed to AuthDetailsActivity as num.
     */
    public static int authNum = 0;

    //申请授权待审核列表
    private ArrayList<AuthPepBean> authPeps = new ArrayList<>();

    /**
     * Wraps authPeps; that list is cleared and refilled in place and never reassigned, and
     * notifyDataSetChanged shows the changes.
     */
    private AuthlistAdapter authlistAdapter;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    /**
     * This activity listens for this action; newfollow sends it on success with tab 0 or 2, so the
     * current tab reloads.
     */
    public final static String ACTION_UPDATEUI = "action.updateAuthListUI";
    /**
     * Read in onResume: when true, the current tab is reloaded once and the flag is cleared.
     */
    public static boolean update = false;
    //业主列表参数
    private RoomAuthAdapter adapter;
    /**
     * Room-name filter sent with the pending query; set from the search box.
     */
    private String roomname = "";
    /**
     * One list of rooms per entry of floors, in the same order.
     */
    private ArrayList<ArrayList<RoomBean>> rfs = new ArrayList<>();
    ArrayList<String> floors = new ArrayList<>();//楼层
    /**
     * Every room kept from the last floor query, before createRoom groups them.
     */
    private ArrayList<RoomBean> roomBeans = new ArrayList<>();

    /**
     * Comma-separated floor and room orderings read from the lockpackage object; createRoom uses
     * them to order groups and the rooms within each group.
     */
    private String floorarray = "", roomarray = "";
    private static final String TAG = "AuthListActivity";
    /**
     * Text before the latest edit, compared in onTextChanged so an unchanged text triggers no
     * reload.
     */
    private String beforeText = null;
    /**
     * Set from cs; sent with activate requests and passed to AuthRefuseActivity.
     */
    public static String orgId = "";
    private CSBean cs = null;
    /**
     * Set from cs and sent as kfgrantid or kfgrantId with the list, batch and follow requests.
     */
    public static String lockgrantId;
    /**
     * Pending count passed in by the caller; compared with the counted status-0 rows after each
     * pending response.
     */
    private int unAuthNum = 0;

    Context mContext;
    /**
     * Lock package whose lists are shown; read from the intent and sent with each list query and
     * to AddAuth2Activity.
     */
    String lockpackageId = null;

    private String lockpackageName = "";

    /**
     * Every entry of the last per-room batch response; cleared before each response is parsed.
     */
    private ArrayList<AuthPepBean> authlist = new ArrayList<AuthPepBean>();
    /**
     * Entries followed by the allAdd batch: the cardtype 3, 4 and 5 entries of every room queried.
     * It is not cleared between rooms, and addValue consumes it from index 0.
     */
    private ArrayList<AuthPepBean> authGroup = new ArrayList<AuthPepBean>();//直属授权，管家，业主
    private ArrayList<AuthPepBean> allListValue = new ArrayList<AuthPepBean>();
    /**
     * One child list per authGroup entry, rebuilt in full on each batch response.
     */
    private ArrayList<ArrayList<AuthPepBean>> authChild = new ArrayList<ArrayList<AuthPepBean>>();
    /**
     * Room ids still to query in the allUserId batch; filled by queryGrantAuthAcc4KF and consumed
     * from index 0.
     */
    private List<String> roomIds = new ArrayList<String>();//所有房间id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_list);
        mContext = this;
        // The receiver is registered before the views load and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AuthListActivity.ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // On API 33 and higher the exported flag is passed, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out; the older overload takes no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        // initView must run first, because initData sets the title and the right button and then
        // calls setShow, which uses the views and adapters created there.
        initView();
        initData();

    }

    /**
     * Finds the views, attaches adapters over the authPeps, floors and rfs lists, and wires the
     * click, scroll, search and side-bar listeners.
     */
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
        authlistAdapter = new AuthlistAdapter(authPeps, mContext);//待审核列表
        lv_authpeplist.setAdapter(authlistAdapter);


        elv_mylist = (ExpandableListView) findViewById(R.id.elv_mylist);
        // With no group arrow, groups are opened by createRoom, which expands every one.
        elv_mylist.setGroupIndicator(null);

        adapter = new RoomAuthAdapter(floors, rfs, mContext);//已经授权列表
        elv_mylist.setAdapter(adapter);

        // Opens AuthDetailsActivity for the tapped room, passing its hzgrantid as lockgrantId, a
        // display name, the permission value, the room type, the package name and the room id.
        elv_mylist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(mContext, AuthDetailsActivity.class);
                //传递数值
                Bundle bundle = new Bundle();
                bundle.putString("lockgrantId", (rfs.get(groupPosition)).get(childPosition).getHzgrantid());
                // Floor "@@@@" marks rooms gathered under the 其他 group, so their name becomes
                // 其他-room. Otherwise floor and room are joined with nothing between, so floor "3"
                // and room "01" give "301".
                if ((rfs.get(groupPosition)).get(childPosition).getFloor().equals("@@@@")) {
                    bundle.putString("roomname", "其他" + "-" + (rfs.get(groupPosition)).get(childPosition).getRoom());
                } else {
                    bundle.putString("roomname", (rfs.get(groupPosition)).get(childPosition).getFloor()
                            + (rfs.get(groupPosition)).get(childPosition).getRoom());
                }
                bundle.putInt("num", authNum);
                bundle.putInt("roomuser", rfs.get(groupPosition).get(childPosition).getRoomuser());//房间类型
                bundle.putString("lockpackageName", lockpackageName);
                bundle.putString("roomid", rfs.get(groupPosition).get(childPosition).getId());//房间id
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        // Loads further pages when the end of the list is reached; see MyOnScrollListener.
        lv_authpeplist.setOnScrollListener(new MyOnScrollListener());
        lv_authpeplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ps = position;
                status = authPeps.get(position).getStatus();

                // Only rows with status 0 qualify; a row with any other status, or with neither
                // field set, leaves the tap without effect.
                if (status == 0 && (StringUtils.isValidString(authPeps.get(position).getCertnosix()) ||
                        StringUtils.isValidString(authPeps.get(position).getUserphotourl()))
                        && AuthUtil.isHave(authNum, AuthUtil.CHANGE_GRANT)) {
                    //实名认证信息或人脸识别信息不为空且有审核权限时才可以一键审批
                    Intent intent = new Intent(mContext, AuthFastCheckActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean is passed as a Serializable extra.
                    bundle.putSerializable("authPepBean", authPeps.get(position));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The adapter passes the row index in state and the pressed button in position: 0 rejects
        // through AuthRefuseActivity, and any other value accepts at once through activateAuth.
        authlistAdapter.setOnBtnItemClickListener(new AuthlistAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int state, int position) {
                // Both buttons need CHANGE_GRANT in authNum; without it only a toast is shown.
                if (AuthUtil.isHave(authNum, AuthUtil.CHANGE_GRANT)) {
                    if (position == 0) {//驳回
                        Intent intent = new Intent(mContext, AuthRefuseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lockgrantId", authPeps.get(state).getId());
                        bundle.putString("orgId", orgId);
                        bundle.putString("username", authPeps.get(state).getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//授权
                        // Acceptance carries no reason, so an empty failreason is sent.
                        activateAuth(state, 1, "");
                    }
                } else {
                    ToastUtil.MyToast(mContext, "无审核权限！");
                }

            }
        });
        edit_searchlock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires for every edit; when the new text equals the snapshot from
                // beforeTextChanged, for example after a character is replaced by the same one, no
                // request is sent.
                if (s.toString().equals(beforeText)) {
                    return;
                } else {
                    // A changed filter restarts the pending list at page 1 and re-enables paging;
                    // the request is sent even while the room tab is shown.
                    roomname = s.toString();
                    finish = true;
                    countPage = 1;
                    getHttp();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeText = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog = (TextView) findViewById(R.id.country_dialog);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        //设置中间浮动框
        sideBar.setTextView(dialog);
        //设置选中监听事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side-bar keys are floor names from createRoom, so a touched key selects the
                // first group with exactly that name; a key with no match leaves the list where it
                // is.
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
     * Reads the package id, package name, pending count and CSBean from the intent extras; each
     * key is optional, and a missing key leaves that field as it was.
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
            // cs supplies orgId, lockgrantId and a first authNum. Without cs, those static fields
            // keep whatever value an earlier instance set.
            cs = (CSBean) bundle.getSerializable("cs");// 传过来的场所数据
            orgId = cs.getOrgId();
            authNum = cs.getGrantfun();
            lockgrantId = cs.getLockgrantId();
        }
        // The permission value used from here on comes from CSActivity.num, replacing the one from
        // cs.
        authNum = CSActivity.num;
        // The right-hand add button is made visible only when authNum includes ADD_GRANT.
        if (AuthUtil.isHave(authNum, AuthUtil.ADD_GRANT)) {
            linear_right.setVisibility(View.VISIBLE);
        }

        // Clearing the flag keeps the first onResume from repeating the load that setShow starts.
        update = false;
        if (unAuthNum > 0) {
            tab = 0;
        } else {
            tab = 1;
        }
        tab = 1;
        // setShow loads the list for the chosen tab; tab is 1 here, so the room list loads first.
        setShow(tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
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
            // Batch step two needs roomIds from allRoomId. It starts the per-room chain with the
            // first id, and the loading dialog stays open until onCallBack reaches the last room
            // or a request fails.
            case R.id.allUserId:
                DialogUtil.showLoadingDialog(mContext);
                if (roomIds.size() > 0) {
                    // Kept in the field because onCallBack reuses it for each following room.
                    userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
                    //所有用户增加
                    getValue(roomIds.get(0), userId);
                } else {
                    ToastUtil.MyToast(mContext, "所有房间查询完毕");
                    DialogUtil.dismissDialog();
                }
                break;
            // Batch step one collects ids from the rooms currently shown, so the room tab must
            // have loaded first.
            case R.id.allRoomId:
                queryGrantAuthAcc4KF();
                break;
            // Batch step three follows every collected authGroup entry in turn.
            case R.id.allAdd:
                DialogUtil.showLoadingDialog(mContext);
                addValue();
                break;

            default:
                break;
        }
    }

    /**
     * Follows authGroup.get(0). newfollow's success callback removes that entry and calls addValue
     * again, so the list is worked one request at a time until it is empty and the dialog closes.
     * A failed request stops the chain with that entry still at index 0.
     */
    private void addValue() {
        if (authGroup.size() > 0) {

            String lockgrantid = authGroup.get(0).getId();
            String useridnew = authGroup.get(0).getUserId();
            //逐个关注列表中的第一个用户
            newfollow(useridnew, lockgrantId, lockgrantid, "2", mContext, 2);
        } else {
            ToastUtil.MyToast(mContext, "所有关注添加成功");
            DialogUtil.dismissDialog();
        }
    }

    /**
     * Flattens rfs group by group into roomIds in display order, including rooms in the 其他 group;
     * calling it again replaces the previous ids.
     */
    private void queryGrantAuthAcc4KF() {//获取所有房间id
        roomIds.clear();
        for (int i = 0; i < rfs.size(); i++) {
            ArrayList<RoomBean> list = rfs.get(i);
            for (int j = 0; j < list.size(); j++) {
                String id = list.get(j).getId();
                roomIds.add(id);
            }
        }
        ToastUtil.MyToast(mContext, "id获取成功");
        LogUtil.e(TAG, "roomIds.size=" + roomIds.size());
    }

    /**
     * One step of the per-room chain: onCallBack handles the response, removes roomIds.get(0) and
     * calls getValue again for the next id.
     */
    private void getValue(String roomid, String userid) {
        //空间下所有授权用户
        Map<String, String> param = new HashMap<String, String>();
        param.put("roomid", roomid);
        param.put("kfgrantId", lockgrantId);
        param.put("userId", userid);
        // The room query asks for up to 1000 entries per room and always sends page 1 as
        // _pageNo.
        param.put("_pageSize", String.valueOf(1000));
        param.put("_pageNo", String.valueOf(1));
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/accesscard/queryGrantAuthAcc4KF.do", this);

    }

    /**
     * Sends a follow request for useridnew, taking the organization id from FragmentLife and the
     * user id from MainActivity. On success it sends refresh broadcasts chosen by tab and, while
     * authGroup has entries, continues the addValue chain.
     */
    public void newfollow(String useridnew, String kfgrantid, String lockGrantId, String followstate, final Context context, final int tab) {
        final String followstateNew;
        String orgid = FragmentLife.orgId;
        String userId = MainActivity.userId;

        // followstateNew is the opposite of followstate: "1" becomes "2", and any other value
        // becomes "1".
        if (followstate.equals("1")) {
            followstateNew = "2";//取关
        } else {
            followstateNew = "1";
        }
        Map<String, String> param = new HashMap<String, String>();
        //关注
        param.put("orgId", orgid);
        param.put("kfuserid", userId);
        param.put("kfgrantid", kfgrantid);
        param.put("lockgrantId", lockGrantId);//管家id
        param.put("followuserid", useridnew);
        param.put("followstate", "1");
        RequestUtil.sendRequest(context, param, new ParserBase(), "/et2/kffollow/follow.do", new CallBackListener() {

            @Override
            public void onCallBack(String url, ResponseBase responseBase) {
                if (responseBase.statusCode == 200) {
                    Intent intent = new Intent();
                    // tab 0 refreshes this screen, 1 sends action.updateUI, and 2 sends both
                    // ACTION_UPDATEUI and action.updateAuthUI by changing the action of the same
                    // Intent.
                    if (tab == 0) {
                        intent.setAction(AuthListActivity.ACTION_UPDATEUI);
                        context.sendBroadcast(intent); // 发送广播
                    } else if (tab == 1) {
                        intent.setAction("action.updateUI");
                        context.sendBroadcast(intent);
                    } else if (tab == 2) {
                        intent.setAction(AuthListActivity.ACTION_UPDATEUI);
                        context.sendBroadcast(intent);
                        intent.setAction("action.updateAuthUI");
                        context.sendBroadcast(intent);

                    }
                    if (followstateNew.equals("1")) {
                    } else {
                    }
                    LogUtil.i(TAG, "关注成功 authGroup.size=" + authGroup.size());
                    // Drops the entry just followed and follows the next; when that empties
                    // authGroup, addValue shows its own completion toast.
                    if (authGroup.size() > 0) {
                        authGroup.remove(0);
                        addValue();
                    }
                    // Checked after the next request is only sent, so this is true only when this
                    // success emptied authGroup and the room chain is also done.
                    if (authGroup.size() <= 0 && roomIds.size() <= 0) {
                        ToastUtil.MyToast(mContext, "全部添加成功");
                        DialogUtil.dismissDialog();
                    }


                } else {
                    // A failed follow stops the chain and closes the dialog; the entry stays at
                    // index 0, so pressing allAdd again retries it.
                    ToastUtil.MyToast(context, responseBase.message);
                    DialogUtil.dismissDialog();
                }
            }
        });
    }

    /**
     * 广播接收者
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks AuthGroupActivity for refresh, then reloads page 1 of whichever tab is shown.
            AuthGroupActivity.isUpdate = true;
            if (tab == 0) {
                finish = true;
                countPage = 1;
                getHttp();
            } else if (tab == 1) {
                countPage = 1;
                queryFloorByLockPackageIdKfGrantId();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Opens AddAuth2Activity for this package with request code 200; onActivityResult reloads when
     * the result code is 200.
     */
    private void addAuthFromCS() {
        boolean hasAuth = AuthUtil.isHave(authNum, AuthUtil.ANALY_AUTH);
        Intent intent = new Intent(mContext, AddAuth2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lockpackageId", lockpackageId);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 200);

    }

    /**
     * Resets both tab labels to grey and both underlines to white before setShow highlights one.
     */
    private void setBackground() {
        text_check.setTextColor(Color.parseColor("#666666"));
        text_manager.setTextColor(Color.parseColor("#666666"));
        view_check.setBackgroundColor(Color.parseColor("#ffffff"));
        view_manager.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Switches visibility, highlights the chosen tab, resets to page 1 and loads that tab's data.
     * On tab 1 the side bar is made visible later by createRoom, and only when at least one group
     * exists.
     */
    private void setShow(int tab) {
        setBackground();
        countPage = 1;
        if (tab == 0) {//待审核授权
            lv_authpeplist.setVisibility(View.VISIBLE);
            elv_mylist.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            text_check.setTextColor(Color.parseColor("#00b3ff"));
            view_check.setBackgroundColor(Color.parseColor("#00b3ff"));
            // Re-enables paging in case a request was in flight when the tab changed.
            finish = true;
            getHttp();

        } else if (tab == 1) {//空间列表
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

        // Only the result code is checked, not the request code; 200 reloads page 1 of the current
        // tab.
        if (resultCode == 200) {
            if (tab == 0) {
                finish = true;
                countPage = 1;
                getHttp();
            } else if (tab == 1) {
                countPage = 1;
                queryFloorByLockPackageIdKfGrantId();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (update) {
            LogUtil.i(TAG, "" + update);
            update = false;
            if (tab == 0) {
                finish = true;
                countPage = 1;
                getHttp();
            } else if (tab == 1) {
                countPage = 1;
                queryFloorByLockPackageIdKfGrantId();
            }
        }

    }

    /**
     * 待接受授权
     */
    public void getHttp() {

        // Requests page countPage of the pending applications for this package, filtered by
        // roomname; callers set countPage and finish before calling. The response replaces
        // authPeps on page 1 and appends to it on later pages.
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockpackageId", lockpackageId);
        param.put("kfgrantid", lockgrantId);
        param.put("roomname", roomname);
        param.put("_pageSize", String.valueOf(pageSize));
        param.put("_pageNo", String.valueOf(countPage));

        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/queryWaitConfirmByLockpackageId.do", this);

    }

    /**
     * 业主列表
     */
    public void queryFloorByLockPackageIdKfGrantId() {
        // Loads all rooms of the package in one request, page 1 of size 999, together with the
        // floor and room orderings; onCallBack parses the result into roomBeans and calls
        // createRoom.
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockpackageId", lockpackageId);
        param.put("kfgrantid", lockgrantId);
        param.put("typefilter", String.valueOf(1));
        param.put("showstatefilter", String.valueOf(1));
        param.put("_pageSize", String.valueOf(999));
        param.put("_pageNo", String.valueOf(1));
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do",
                this);
    }

    /**
     * Groups follow the comma-separated floors string, and rooms within a group follow rooms, with
     * unlisted rooms appended. Rooms on unlisted floors go to a final 其他 group if their floor is
     * "@@@@" and are otherwise not shown. Example: floors "1,2", rooms "01,02" and beans (1,02),
     * (1,01), (2,01), (@@@@,A), (3,01) give 1:[(1,01),(1,02)], 2:[(2,01)], 其他:[(@@@@,A)], with
     * (3,01) dropped.
     */
    private void createRoom(String floors, String rooms) {
        ArrayList<RoomBean> room_tmp = new ArrayList<>();
        // Works on a copy so matched rooms can be removed without touching roomBeans.
        room_tmp.addAll(roomBeans);
        if (this.floors.size() > 0) {
            this.floors.clear();
        }
        if (rfs.size() > 0) {
            rfs.clear();
        }
        try {
            // If either ordering string is empty, no floor groups are built and only the "@@@@"
            // rooms appear.
            if (StringUtils.isNotEmpty(floors) && StringUtils.isNotEmpty(rooms)) {
                String[] floorArray = null;
                String[] roomArray = null;
                // A string with no comma becomes a one-element array.
                if (floors.contains(",")) {
                    floorArray = floors.split(",");
                } else {
                    floorArray = new String[1];
                    floorArray[0] = floors;
                }
                if (rooms.contains(",")) {
                    roomArray = rooms.split(",");
                } else {
                    roomArray = new String[1];
                    roomArray[0] = rooms;
                }
                for (int i = 0; i < floorArray.length; i++) {
                    this.floors.add(floorArray[i]);
                    ArrayList<RoomBean> lists = new ArrayList<>();
                    // Removing a match shifts later items left, so j is stepped back to check the
                    // item that moved into slot j.
                    for (int j = 0; j < room_tmp.size(); j++) {
                        if ((room_tmp.get(j)).getFloor().equals(floorArray[i])) {
                            lists.add(room_tmp.get(j));
                            room_tmp.remove(j);
                            j--;
                        }
                    }
                    ArrayList<RoomBean> new_list = new ArrayList<>();
                    // Each entry of rooms places at most one room because of the break, so a
                    // second room with the same name stays in lists and is appended afterwards
                    // with the unlisted ones.
                    for (int s = 0; s < roomArray.length; s++) {
                        for (int k = 0; k < lists.size(); k++) {
                            if ((lists.get(k)).getRoom().equals(roomArray[s])) {
                                new_list.add(lists.get(k));
                                lists.remove(k);
                                break;
                            }
                        }
                    }
                    if (lists.size() > 0) {
                        for (int k = 0; k < lists.size(); k++) {
                            new_list.add(lists.get(k));
                        }
                    }
                    rfs.add(new_list);
                }

            }
            // Leftover rooms belong to floors missing from the floors string; only those with
            // floor "@@@@" are kept.
            if (room_tmp.size() > 0) {
                ArrayList<RoomBean> new_room_tmp = new ArrayList<>();
                for (int j = 0; j < room_tmp.size(); j++) {
                    if ((room_tmp.get(j)).getFloor().equals("@@@@")) {
                        new_room_tmp.add(room_tmp.get(j));
                    }
                }
                if (new_room_tmp.size() > 0) {
                    this.floors.add("其他");
                    rfs.add(new_room_tmp);
                }
            }
            // The adapter is notified before the loop, so expandGroup works on the new group
            // count.
            adapter.notifyDataSetChanged();
            // 侧边索引数组
            String[] keys = new String[this.floors.size()];
            // Expands every group and copies each floor name, 其他 included, into the side-bar keys.
            for (int i = 0; i < this.floors.size(); i++) {
                elv_mylist.expandGroup(i);
                keys[i] = this.floors.get(i);
            }
            sideBar.setKeys(keys);
            sideBar.invalidate();

            // The side bar is only ever made visible here; with no groups it keeps its previous
            // visibility.
            if (this.floors.size() > 0) {

                sideBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.MyToast(mContext, "您的楼栋信息格式不符合，请检查您输入的数据！");
        }
    }

    /**
     * Accepts with status 1 or rejects with status 0, which is sent as 98, the pending application
     * at position in authPeps; any other status is sent as 1. activateState keeps the sent value
     * so the callback can pick its toast.
     */
    public void activateAuth(int position, int status, String failreason) {
        String userId = MainActivity.userId;
        // This local shadows the static lockgrantId, so the application's own id is sent rather
        // than the grant id from cs.
        String lockgrantId = authPeps.get(position).getId();

        StringUtils.urlEncode(failreason);
        int state;
        if (status == 1) {
            state = 1;
        } else if (status == 0) {
            state = 98;
        } else {
            state = 1;
        }
        activateState = state;
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockgrantId", lockgrantId);
        param.put("userId", userId);
        param.put("orgId", orgId);
        param.put("status", String.valueOf(state));
        param.put("rejectReason", failreason);
        // 一键开通需要加入参数
        boolean onchain = AuthUtil.isHave(authNum, AuthUtil.SET_RED);
        // The version parameter is added only when authNum includes SET_RED.
        if (onchain) {
            param.put("version", "10");
        }

        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/activate.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase base) {
        if (url.equals("/accesscard/queryGrantAuthAcc4KF.do")) {//添加管家关注
            if (base.statusCode == 200) {
                try {
                    // Parses one room's entries into authlist, adds its cardtype 3, 4 and 5
                    // entries to authGroup, builds authChild, and then moves the chain on to the
                    // next room id.
                    JSONObject params = base.jsonObject.getJSONObject("params");
                    // authlist and authChild hold only the current room, while authGroup keeps
                    // growing across rooms.
                    if (authlist.size() > 0) {
                        authlist.clear();
                    }
                    if (authChild.size() > 0) {
                        authChild.clear();
                    }
                    JSONArray data = params.getJSONArray("data");
                    if (data.length() > 0) {
                        ArrayList<AuthCardBean> cardBeans = new ArrayList<AuthCardBean>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String id = object.getString("id"); // 授权id
                            String name = "";
                            if (!object.isNull("username")) {
                                name = object.getString("username");
                            }
                            // getString throws when a key is missing, which lands in the catch
                            // below and ends the chain; the isNull checks cover only the optional
                            // fields.
                            String phone = object.getString("useraccount");
                            String desc = object.getString("contactway");
                            String userimg = object.getString("userimage");
                            int grantway = -1;
                            if (!object.isNull("grantway")) {
                                grantway = object.getInt("grantway");
                            }
                            // cardtype arrives as a string and is converted with 11 as the
                            // default.
                            int cardtype = StringUtils.objToIntOrDefault(
                                    object.getString("cardtype"), 11);
                            String vaildTime = object.getString("vaildTime");
                            int vaildnum = -1;
                            if (!object.isNull("vaildnum")) {
                                vaildnum = object.getInt("vaildnum");
                            }
                            String masteruserId = object.getString("masteruserId");
                            String userId = object.getString("userId");
                            int status = -1;
                            if (!object.isNull("status")) {
                                status = object.getInt("status");
                            }
                            int lockstatus = -1;
                            if (!object.isNull("lockstatus")) {
                                lockstatus = object.getInt("lockstatus");
                            }
                            String locktime = object.getString("locktime");
                            String grantAcceptDate = object
                                    .getString("grantAcceptDate");
                            int activestatus = -1;
                            if (!object.isNull("activestatus")) {
                                activestatus = object.getInt("activestatus");
                            }
                            String unactivetime = object
                                    .getString("unactivetime");
                            String orgid = object.getString("orgId"); // 组织id
                            int certstatus = StringUtils.objToIntOrDefault(
                                    object.get("certstatus"), 0);
                            int isfollow = StringUtils.objToIntOrDefault(
                                    object.get("isfollow"), 0);// 是否关注
                            int issign = StringUtils.objToIntOrDefault(
                                    object.get("issign"), 0);// 是否签约
                            int paytype = StringUtils.objToIntOrDefault(
                                    object.get("paytype"), 1);
                            int ispay = StringUtils.objToIntOrDefault(
                                    object.get("ispay"), 1);

                            int limittimeval = StringUtils.toSecondsOrDefault(
                                    object.get("limittimeval"), 0);
                            double monthfee = StringUtils.toDoubleOrDefault(
                                    object.get("monthfee"), 0.00);
                            String orgname = object.getString("orgname");
                            String lockpackagename = object.getString("lockpackagename");
                            String lockpackageid = object.getString("lockpackageId");
                            String roomname = object.getString("roomname");
                            String roomid1 = object.getString("roomid"); // 房间id
                            String floor = object.getString("floor");

                            String truename = "";
                            if (!object.isNull("truename")) {
                                truename = object.getString("truename");
                            }

                            AuthPepBean pepBean = new AuthPepBean(id, name, phone, desc, userimg, grantAcceptDate,
                                    grantway, cardtype, vaildTime, vaildnum, masteruserId, userId, status,
                                    lockstatus, locktime, activestatus, unactivetime, orgid, certstatus, isfollow, issign, paytype,
                                    ispay, limittimeval, monthfee, orgname, lockpackagename, lockpackageid, roomname, roomid1, floor, truename);

                            authlist.add(pepBean);
                            // cardtype 3 entries go to authGroup as a separate bean built from the
                            // same values; cardtype 4 and 5 entries are added after the loop as
                            // the same objects held in authlist.
                            if (cardtype == 3) {
                                AuthPepBean bean1 = new AuthPepBean(id, name, phone, desc, userimg, grantAcceptDate,
                                        grantway, cardtype, vaildTime, vaildnum, masteruserId, userId, status,
                                        lockstatus, locktime, activestatus, unactivetime, orgid, certstatus, isfollow, issign, paytype,
                                        ispay, limittimeval, monthfee, orgname, lockpackagename, lockpackageid, roomname, roomid1, floor, truename);

                                authGroup.add(bean1);
                            }
                            // Each card slot becomes an AuthPepBean that only carries a CardBean,
                            // and the slots of one entry are grouped into an AuthCardBean keyed by
                            // that entry's id.
                            if (!object.isNull("cardSlotList")) {
                                JSONArray array = object.getJSONArray("cardSlotList");
                                ArrayList<AuthPepBean> cardBeans1 = new ArrayList<AuthPepBean>();
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject object1 = array.getJSONObject(k);
                                    String cardslot_id = object1.getString("cardslot_id");
                                    String auth_user_id = object1.getString("auth_user_id"); // 授权id
                                    String truename1 = object1.getString("truename");
                                    int type = -1;
                                    if (!object1.isNull("type")) {
                                        type = object1.getInt("type");
                                    }
                                    String cardname = "";
                                    if (!object1.isNull("cardname")) {
                                        cardname = object1.getString("cardname");
                                    }

                                    String cardimg = object1.getString("cardimg");
                                    String uuid = object1.getString("uuid");
                                    String cardtype1 = object1.getString("cardtype");
                                    int bindtime = 0;
                                    if (!object1.isNull("bindtime")) {
                                        bindtime = object1.getInt("bindtime");

                                    }
                                    int certstatus1 = 0;
                                    if (!object1.isNull("certstatus")) {
                                        certstatus1 = object1.getInt("certstatus");

                                    }
                                    String user_relation = object1.getString("user_relation");

                                    CardBean bean = new CardBean();
                                    bean.setCardslot_id(cardslot_id);
                                    bean.setAuth_user_id(auth_user_id);
                                    bean.setTruename(truename1);
                                    bean.setType(type);
                                    bean.setCardname(cardname);
                                    bean.setCardimg(cardimg);
                                    bean.setUuid(uuid);
                                    bean.setCardtype(cardtype1);
                                    bean.setBindtime(bindtime);
                                    bean.setCertstatus(certstatus1);
                                    bean.setUser_relation(user_relation);
                                    AuthPepBean pepBean1 = new AuthPepBean();
                                    pepBean1.setCardBean(bean);
                                    cardBeans1.add(pepBean1);

                                }
                                AuthCardBean authCardBean = new AuthCardBean();
                                authCardBean.setAuthPepBeen(cardBeans1);
                                authCardBean.setLockgrantId(id);
                                cardBeans.add(authCardBean);

                            }
                        }
                        for (int i = 0; i < authlist.size(); i++) {
                            if (authlist.get(i).getCardtype() == 4 || authlist.get(i).getCardtype() == 5) {
                                authGroup.add(authlist.get(i));
                            }
                        }

                        // The child list of group i holds entries with cardtype above 5 whose
                        // masteruserId equals the group's userId, followed by the card slots whose
                        // lockgrantId equals the group's id. The loop covers all of authGroup, so
                        // groups from earlier rooms are matched only against this room's data.
                        for (int i = 0; i < authGroup.size(); i++) {
                            ArrayList<AuthPepBean> authpeplist = new ArrayList<AuthPepBean>();

                            for (int j = 0; j < authlist.size(); j++) {

                                if (authlist.get(j).getCardtype() > 5
                                        && authlist.get(j).getMasteruserId()
                                        .equals(authGroup.get(i).getUserId())) {
                                    authpeplist.add(authlist.get(j));

                                }

                            }
                            for (AuthCardBean cardBean : cardBeans) {
                                if (cardBean.getLockgrantId().equals(
                                        authGroup.get(i).getId())) {
                                    authpeplist.addAll(cardBean.getAuthPepBeen());

                                }
                            }

                            authChild.add(authpeplist);
                        }
                    }
                    // The id just answered is at index 0, so removing it and asking for the new
                    // head walks the rooms in order; the userId field set in onClick is reused for
                    // every room.
                    roomIds.remove(0);
                    LogUtil.e(TAG, " authGroup.size=" + authGroup.size() + " roomIds.size=" + roomIds.size());
                    if(roomIds.size()>0){
                        getValue(roomIds.get(0), userId);
                    }
                    // When no room is left the dialog closes; a failed request or a parse error
                    // also closes it and leaves the remaining ids for a later allUserId press.
                    if(roomIds.size()<=0){
                        ToastUtil.MyToast(mContext,"所有用户信息获取成功");
                        DialogUtil.dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "用户信息解析失败");
                    DialogUtil.dismissDialog();
                }
            } else {
                ToastUtil.MyToast(mContext, base.message);
                DialogUtil.dismissDialog();
            }
        }
        if (url.equals("/elock/grant/queryWaitConfirmByLockpackageId.do")) {//待审核
            if (base.statusCode == 200) {
                // Page 1 replaces the list, and later pages append to it.
                if (authPeps.size() > 0 && countPage == 1) {
                    authPeps.clear();
                }
                // autnnum is reset on page 1 only, so it counts status-0 rows of all loaded pages.
                if (countPage == 1) {
                    autnnum = 0;
                }
                try {
                    JSONArray content = base.jsonObject.getJSONObject("params")
                            .getJSONObject("lockgrant").getJSONArray("content");
                    // Fields are read with getInt and getString, so a row missing any of them
                    // throws and sends the page to the catch, which still refreshes the adapter
                    // with the rows already added.
                    if (content.length() > 0) {

                        for (int i = 0; i < content.length(); i++) {
                            JSONObject content_obj = content.getJSONObject(i);
                            String useraccount = content_obj
                                    .getString("useraccount");// 申请人账号
                            int status = content_obj.getInt("status");// 审核状态
                            int activestatus = content_obj
                                    .getInt("activestatus");// 授权状态
                            int unactivenum = content_obj
                                    .getInt("unactivenum");// 未开通数量
                            String unactivetime = content_obj
                                    .getString("unactivetime");// 申请时间
                            int lockstatus = content_obj.getInt("lockstatus");// 最新开锁状态
                            String locktime = content_obj.getString("locktime");// 最新开锁时间
                            int subgrantnum = content_obj.getInt("subgrantnum");// 申请授权数量
                            int subRecordnum = content_obj
                                    .getInt("recordnum");// 申请开锁记录数量
                            int subsortnum = content_obj.getInt("sortnum");// 申请次管家数量

                            String username = content_obj.getString("username");// 申请人名字
                            String roomName = content_obj.getString("roomname");// 申请房间名称
                            String contactWay = content_obj
                                    .getString("contactway");// 申请人联系方式
                            String applyId = content_obj.getString("id");// 申请id
                            String applyUserId = content_obj.getString("userId");// 申请人id
                            String userImage = content_obj
                                    .getString("userimage");
                            String roomUse_ta = content_obj
                                    .getString("roomuse");
                            // roomuse, roomuser and roomstate arrive as strings; -1 is kept when
                            // StringUtils.isNull treats the value as empty, and otherwise
                            // Integer.parseInt converts it, so a non-number throws into the catch.
                            int roomUse = -1;
                            if (!StringUtils.isNull(roomUse_ta)) {
                                roomUse = Integer.parseInt(roomUse_ta);
                            }
                            String roomUser_ta = content_obj
                                    .getString("roomuser");
                            int roomUser = -1;
                            if (!StringUtils.isNull(roomUser_ta)) {
                                roomUser = Integer.parseInt(roomUser_ta);
                            }
                            String roomState_ta = content_obj
                                    .getString("roomstate");
                            int roomState = -1;
                            if (!StringUtils.isNull(roomState_ta)) {
                                roomState = Integer.parseInt(roomState_ta);
                            }
                            String roomUseOther = content_obj
                                    .getString("roomuseother");
                            String roomNo = content_obj.getString("roomno");
                            int certstatus = StringUtils.objToIntOrDefault(
                                    content_obj.get("certstatus"), 0);
                            String grantTime = content_obj
                                    .getString("grantTime");
                            int followcnt = StringUtils.objToIntOrDefault(
                                    content_obj.get("followcnt"), 0);
                            int isfollow = StringUtils.objToIntOrDefault(
                                    content_obj.get("isfollow"), 0);// 是否关注
                            int signcnt = StringUtils.objToIntOrDefault(
                                    content_obj.get("signcnt"), 0);
                            int issign = StringUtils.objToIntOrDefault(
                                    content_obj.get("issign"), 0);// 是否签约

                            String certnosix = content_obj
                                    .getString("certnosix");
                            String userphotourl = content_obj
                                    .getString("userphotourl");
                            if (status == 0) {
                                autnnum++;
                            }

                            authPeps.add(new AuthPepBean(
                                    applyId, username, useraccount, roomName,
                                    contactWay, userImage, status, activestatus, unactivenum, lockstatus, locktime,
                                    subgrantnum, subRecordnum, subsortnum, roomUse,
                                    roomUser, roomState, roomUseOther, // roomuseother
                                    roomNo, applyUserId, certstatus, // certstatus
                                    grantTime, followcnt, isfollow, signcnt, issign, certnosix, userphotourl

                            ));
                        }
                    }

                    // Sets the refresh flag when the caller's count exceeds the status-0 rows seen
                    // so far; for example unAuthNum 3 with one status-0 row on page 1 gives 3 > 1.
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
                ToastUtil.MyToast(mContext, base.message);
                // A page above 1 is stepped back, so the next scroll to the end requests the same
                // page again.
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Runs after success and failure alike, so the footer is hidden and paging re-enabled
            // once any pending response arrives.
            lv_authpeplist.hideFooterView();
            finish = true;

        } else if (url.equals("/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do")) {
            if (base.statusCode == 200) {

                if (roomBeans.size() > 0) {
                    roomBeans.clear();
                }
                try {
                    // roomlist and lockpackage sit at the top level of the response, while the
                    // other paths here read from params.
                    JSONObject roomlist = base.jsonObject.getJSONObject("roomlist");
                    JSONObject object = base.jsonObject.getJSONObject("lockpackage");
                    // Stored in fields for createRoom.
                    floorarray = StringUtils.toStringOrEmpty(object.get("floorarray"));
                    roomarray = StringUtils.toStringOrEmpty(object.get("roomarray"));
                    String orgid = object.getString("orgId");
                    JSONArray content = roomlist.getJSONArray("content");
                    if (content.length() > 0) {
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject floor = content.getJSONObject(i);
                            // Rooms come nested under their floor, and each room keeps that floor
                            // name, which createRoom matches against floorarray.
                            String floor_name = floor.getString("floor");
                            JSONArray floorlist = floor.getJSONArray("floorlist");
                            for (int j = 0; j < floorlist.length(); j++) {
                                JSONObject obj = floorlist.getJSONObject(j);
                                String id = obj.getString("id");
                                String room = obj.getString("room");
                                int roomshowstate = StringUtils.objToIntOrDefault(
                                        obj.get("roomshowstate"), 3);
                                int roomtype = StringUtils.objToIntOrDefault(
                                        obj.get("roomtype"), 1);
                                int roomuse = StringUtils.objToIntOrDefault(
                                        obj.get("roomuse"), 0);// 房间使用状态
                                String roomuseother = obj.getString("roomuseother");
                                int roomuser = StringUtils.objToIntOrDefault(
                                        obj.get("roomuser"), 1);
                                int roomstate = StringUtils.objToIntOrDefault(
                                        obj.get("roomstate"), 0);
                                String roomno = obj.getString("roomno");
                                int roomorder = StringUtils.objToIntOrDefault(
                                        obj.get("roomorder"), 0);// 楼层排序值
                                int recordnum = StringUtils.objToIntOrDefault(
                                        obj.get("recordnum"), 0);// 房间申请开锁记录数量
                                int grantnum = StringUtils.objToIntOrDefault(
                                        obj.get("grantnum"), 0);// 房间申请授权数
                                int follownum = StringUtils.objToIntOrDefault(
                                        obj.get("follownum"), 0);// 管家关注数
                                int signnum = StringUtils.objToIntOrDefault(
                                        obj.get("signnum"), 0);// 签约成员数
                                String hzgrantid = obj.getString("hzgrantid");// 个人授权id
                                // 房间管家信息
                                String userinfo = obj.getString("userinfo");
                                ArrayList<String> photourls = new ArrayList<>();
                                ArrayList<String> userids = new ArrayList<>();
                                ArrayList<Integer> lockstatus = new ArrayList<>();
                                // userinfo is itself JSON array text; a parse failure is only
                                // logged and leaves the three lists with the users read before it.
                                if (StringUtils.isValidString(userinfo)) {
                                    try {
                                        JSONArray userlist = new JSONArray(
                                                userinfo);

                                        for (int k = 0; k < userlist.length(); k++) {
                                            JSONObject userobj = userlist
                                                    .getJSONObject(k);
                                            String userId = userobj
                                                    .getString("userId");
                                            String photourl = userobj
                                                    .getString("photourl");
                                            int lockstatus1 = userobj
                                                    .getInt("lockstatus");
                                            userids.add(userId);
                                            photourls.add(photourl);
                                            lockstatus.add(lockstatus1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                RoomBean room_data = new RoomBean(id, floor_name, room, roomshowstate,
                                        roomtype, roomuse, roomuseother, roomuser, roomstate, roomno, roomorder,
                                        recordnum, grantnum, follownum, signnum, hzgrantid, userids, photourls, lockstatus);
                                // Rooms with roomshowstate 1 are left out; an absent value
                                // defaults to 3, so such rooms are kept.
                                if (room_data.getRoomshowstate() != 1) {
                                    roomBeans.add(room_data);
                                }


                            }
                        }
                    }
                    // createRoom runs only when at least one room is kept; otherwise floors and
                    // rfs keep their previous contents.
                    if (roomBeans.size() > 0) {
                        createRoom(floorarray, roomarray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, base.message);
            }

        } else if (url.equals("/elock/grant/activate.do")) {// 一键授权
            if (base.statusCode == 200) {

                // A successful activation marks AuthGroupActivity for refresh, stores isAddAuth as
                // false, shows a toast for the action taken and reloads the pending list from page
                // 1.
                AuthGroupActivity.isUpdate = true;
                // 保存 开关状态
                SharedPreferences mShared = SharedPreUtil.init(mContext);
                SharedPreferences.Editor editor = mShared.edit();
                editor.putBoolean("isAddAuth", false);
                editor.commit();
                // activateState is the value sent by the last activateAuth; with SET_RED an accept
                // reads params.money and shows no toast.
                if (activateState == 1) {
                    boolean onchain = AuthUtil.isHave(authNum, AuthUtil.SET_RED);
                    if (onchain) {
                        try {
                            JSONObject params = base.jsonObject
                                    .getJSONObject("params");

                            double money = StringUtils.toDoubleOrDefault(
                                    params.get("money"), 0.00);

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
                ToastUtil.MyToast(mContext, base.message);
            }
        }
    }

    /**
     * Count of status-0 rows over the loaded pending pages, reset when page 1 arrives.
     */
    private int autnnum = 0;
    /**
     * Status sent by the last activateAuth, 1 for accept and 98 for reject, read when the activate
     * response arrives.
     */
    private int activateState = 1;

    /*********
     * listview滑动监听
     **************/
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // lastItemId / pageSize counts the full pages scrolled through and must not exceed
            // countPage. Example: pageSize 20, countPage 1, 20 rows loaded, rows 12 to 19 visible:
            // 12 + 8 = 20 equals the total, 20 / 20 = 1 <= 1, and 20 >= 20 * 1, so page 2 is
            // requested. With 15 rows, 15 < 20 and nothing is sent, because a short page is the
            // last one.
            int lastItemId = firstVisibleItem + visibleItemCount;
            int ten = lastItemId / pageSize;
            if ((firstVisibleItem + visibleItemCount == totalItemCount)
                    && ten <= countPage) {
                if (finish && (authPeps.size() >= pageSize * countPage)) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");

                    // finish stays false until the response arrives, blocking repeat requests from
                    // further scroll events.
                    finish = false;
                    lv_authpeplist.showFooterView();
                    countPage++;
                    getHttp();
                }
            }
        }

    }


}
