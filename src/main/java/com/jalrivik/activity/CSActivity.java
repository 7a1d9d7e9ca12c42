/*
 * Shows a dashboard for one CSBean and opens a feature screen for each grid entry the user taps.
 * onCreate runs initView first, which binds the views and attaches the adapter to the shared
 * lists. It then runs initData, which reads the bean from the "cs" extra into static authInfo and
 * its grant value into static num, fills the summary texts and calls listHome to build the grid
 * entries allowed by AuthUtil.isHave checks. A tap switches on the entry's tab code and starts
 * another activity, usually passing authInfo under "cs". The statics isUpdate, instance, num and
 * authInfo are public, and onResume finishes the screen whenever isUpdate is true.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.activity.faceVoice.FaceAddGroupActivity;
import com.jalrivik.activity.household.HouseholdRegistrationActivity;
import com.jalrivik.adapter.CSAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.ListBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.Permission;

import java.util.ArrayList;

public class CSActivity extends UIActivity implements View.OnClickListener {
    private final static String TAG = "CSActivity";
    private TextView text_title, text_usermemo, text_locknum, text_hostnum, text_usernum, text_lognum,
            text_monthly, text_red, text_ad;
    /**
     * Backing list shared by reference with CSAdapter; listHome only appends, so the order of its
     * add calls is the order shown in the grid, and a second listHome call would duplicate every
     * entry.
     */
    private ArrayList<ListBean> lists = new ArrayList<>();
    private LinearLayout linear_left, lin_my_follow;
    private GridView gv_cs;
    private CSAdapter adapter;
    /**
     * Checked in onResume: when true it is cleared, an "action.update" broadcast is sent and this
     * activity finishes; initData resets it to false so a value left from earlier does not close
     * the new screen at once.
     */
    public static boolean isUpdate;
    /**
     * Grant value copied from authInfo.getGrantfun() in initData; every AuthUtil.isHave check in
     * listHome, isAuth, isGROUP and initData tests against it.
     */
    public static int num;
    /**
     * Set to the newest CSActivity in onCreate; onDestroy clears it only if it still refers to the
     * activity being destroyed.
     */
    public static CSActivity instance;
    private Context mContext;
    private View view_monthly, view_red;
    /**
     * Bean received through the "cs" extra; it is forwarded under the same key to most feature
     * screens and to FollowActivity.
     */
    public static CSBean authInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the current
        // content view.
        setContentView(R.layout.activity_cs);
        mContext = this;
        instance = this;
        // initView must come before initData: initData writes to the text views and listHome calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        text_title = findViewById(R.id.text_title);
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        lin_my_follow = findViewById(R.id.lin_my_follow);
        lin_my_follow.setOnClickListener(this);
        text_usermemo = findViewById(R.id.text_usermemo);
        text_monthly = findViewById(R.id.text_monthly);
        text_ad = findViewById(R.id.text_ad);
        text_red = findViewById(R.id.text_red);
        text_locknum = findViewById(R.id.text_locknum);
        text_hostnum = findViewById(R.id.text_hostnum);
        text_usernum = findViewById(R.id.text_usernum);
        text_lognum = findViewById(R.id.text_lognum);

        view_monthly = findViewById(R.id.view_monthly);
        view_red = findViewById(R.id.view_red);

        gv_cs = findViewById(R.id.gv_cs);
        // The adapter holds the same lists instance that listHome fills, so appending and then
        // notifying is enough to refresh the grid.
        adapter = new CSAdapter(lists, mContext);
        gv_cs.setAdapter(adapter);
        gv_cs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatch uses the entry's tab code, not the clicked position, because which
                // entries exist and where they sit depends on the grant value; for example, if
                // 住户管理 is first, position 0 carries tab 2 and opens AuthGroupActivity.
                switch (lists.get(i).getTab()) {
                    case 0:// 设备定位
                        // The map screen opens only after the location permission group is
                        // granted; onFail is empty, so a refusal simply leaves the user on this
                        // screen.
                        PermissionModel.request(CSActivity.this, Permission.Group.LOCATION, new ModelCallBack<Void>() {
                            @Override
                            public void onResponse(Void data) {
                                nextLockShowMapActivity();
                            }

                            @Override
                            public void onFail(ModelException exception) {

                            }
                        });
                        break;
                    case 1:// 楼宇管理
                        Intent intent2 = new Intent(mContext, LockGroupActivity.class);
                        Bundle bundle2 = new Bundle();
                        // Receiving screens get the whole bean as a Serializable under "cs"; cases
                        // 1 to 18 follow this pattern, except the statistics case.
                        bundle2.putSerializable("cs", authInfo);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case 2:// 住户管理
                        Intent intent3 = new Intent(mContext, AuthGroupActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("cs", authInfo);
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                        break;
                    case 3:// 权限审核
                        Intent intent4 = new Intent(mContext, CheckInActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("cs", authInfo);
                        intent4.putExtras(bundle4);
                        startActivity(intent4);
                        break;
                    case 4:// 开门记录
                        Intent intent5 = new Intent(mContext, LockRecordActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putSerializable("cs", authInfo);
                        intent5.putExtras(bundle5);
                        startActivity(intent5);
                        break;
                    case 5:// 权限解锁
                        Intent intent6 = new Intent(mContext, ActivationAuthActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putSerializable("cs", authInfo);
                        intent6.putExtras(bundle6);
                        startActivity(intent6);
                        break;
                    case 7:// 发布公告
                        Intent intent8 = new Intent(mContext, NoticelistActivity.class);
                        Bundle bundle8 = new Bundle();
                        bundle8.putSerializable("cs", authInfo);
                        intent8.putExtras(bundle8);
                        startActivity(intent8);
                        break;
                    case 8:// 便民服务
                        Intent intent9 = new Intent(mContext, HandyPhoneCSActivity.class);
                        Bundle bundle9 = new Bundle();
                        bundle9.putSerializable("cs", authInfo);
                        intent9.putExtras(bundle9);
                        startActivity(intent9);
                        break;

                    case 9:// 门卡办理
                        Intent intent10 = new Intent(mContext, CSECBindActivity.class);
                        Bundle bundle10 = new Bundle();
                        bundle10.putSerializable("cs", authInfo);
                        intent10.putExtras(bundle10);
                        startActivity(intent10);
                        break;

                    case 10:// 门卡激活
                        // Card activation needs the permission group returned for "BLE"; as with
                        // location, the next screen opens only from onResponse and a failure does
                        // nothing.
                        PermissionModel.request(CSActivity.this, Permission.Group.needPermission("BLE"), new ModelCallBack<Void>() {
                            @Override
                            public void onResponse(Void data) {
                                nextCSECActiveActivity();
                            }

                            @Override
                            public void onFail(ModelException exception) {
                            }
                        });

                        break;

                    case 11:// 人脸辨识
                        Intent intent11;
                        // Find type 2 opens the check screen and any other value opens the
                        // recognition screen; listHome adds tab 11 only for types 1 and 2, so the
                        // else branch serves type 1.
                        if (authInfo.getFindtppe() == 2) {
                            intent11 = new Intent(mContext, CSFaceCheckActivity.class);
                        } else {
                            intent11 = new Intent(mContext, CSFaceActivity.class);
                        }
                        Bundle bundle11 = new Bundle();
                        bundle11.putSerializable("cs", authInfo);
                        intent11.putExtras(bundle11);
                        startActivity(intent11);
                        break;
                    case 12:// 统计数据
                        Intent intent12 = new Intent(mContext, ChartViewActivity.class);
                        Bundle bundle12 = new Bundle();
                        // The statistics screen receives only the organisation name as a String
                        // under "orgname", not the bean.
                        bundle12.putString("orgname", authInfo.getOrgname());
                        intent12.putExtras(bundle12);
                        startActivity(intent12);
                        break;
                    case 13:// 活体记录
                        Intent intent13 = new Intent(mContext, LiveRecordActivity.class);
                        Bundle bundle13 = new Bundle();
                        bundle13.putSerializable("cs", authInfo);
                        intent13.putExtras(bundle13);
                        startActivity(intent13);
                        break;
                    case 14:// 社区核验
                        // Tab 14 reuses LockRecordActivity but adds "tab" = 1, whereas the
                        // door-record entry (tab 4) sends no "tab" extra, so the target can tell
                        // the two apart.
                        Intent intent14 = new Intent(mContext, LockRecordActivity.class);
                        Bundle bundle14 = new Bundle();
                        bundle14.putSerializable("cs", authInfo);
                        bundle14.putInt("tab", 1);
                        intent14.putExtras(bundle14);
                        startActivity(intent14);
                        break;
                    case 15:// 住户查询
                        Intent intent15 = new Intent(mContext, HouseholdInquiryActivity.class);
                        Bundle bundle15 = new Bundle();
                        bundle15.putSerializable("cs", authInfo);
                        bundle15.putInt("tab", 1);
                        intent15.putExtras(bundle15);
                        startActivity(intent15);
                        break;
                    case 16:// 登记留影
                        Intent intent16 = new Intent(mContext, RegistrationPhotoActivity.class);
                        Bundle bundle16 = new Bundle();
                        bundle16.putSerializable("cs", authInfo);
                        bundle16.putInt("tab", 1);
                        intent16.putExtras(bundle16);
                        startActivity(intent16);
                        break;
                    case 17:// 入住登记管理
                        Intent intent17 = new Intent(mContext, HouseholdRegistrationActivity.class);
                        Bundle bundle17 = new Bundle();
                        bundle17.putSerializable("cs", authInfo);
                        bundle17.putInt("tab", 1);
                        intent17.putExtras(bundle17);
                        startActivity(intent17);
                        break;
                    case 18:// 语音播报
                        Intent intent18 = new Intent(mContext, FaceAddGroupActivity.class);
                        Bundle bundle18 = new Bundle();
                        bundle18.putSerializable("cs", authInfo);
                        bundle18.putInt("tab", 1);
                        intent18.putExtras(bundle18);
                        startActivity(intent18);
                        break;
                    // -----------------------------以下未区分权限的功能--------------------------------
                    case 19:// 尾随人员
                        // Cases 19 to 24 pass no bean, only an int "tab": FollowingActivity gets
                        // 2, 1 or 0, and CareForPageActivity gets 0, 1 or 2, choosing which view
                        // each screen opens on.
                        Intent intent20 = new Intent(mContext, FollowingActivity.class);
                        Bundle bundle20 = new Bundle();
                        bundle20.putInt("tab", 2);
                        intent20.putExtras(bundle20);
                        startActivity(intent20);
                        break;
                    case 20:// 同行人员
                        Intent intent21 = new Intent(mContext, FollowingActivity.class);
                        Bundle bundle21 = new Bundle();
                        bundle21.putInt("tab", 1);
                        intent21.putExtras(bundle21);
                        startActivity(intent21);
                        break;
                    case 21:// 关注人员
                        Intent intent22 = new Intent(mContext, CareForPageActivity.class);
                        Bundle bundle22 = new Bundle();
                        bundle22.putInt("tab", 0);
                        intent22.putExtras(bundle22);
                        startActivity(intent22);
                        break;

                    case 22:// 以图搜人
                        Intent intent23 = new Intent(mContext, FollowingActivity.class);
                        Bundle bundle23 = new Bundle();
                        bundle23.putInt("tab", 0);
                        intent23.putExtras(bundle23);
                        startActivity(intent23);
                        break;

                    case 23:// 关爱人员
                        Intent intent24 = new Intent(mContext, CareForPageActivity.class);
                        Bundle bundle24 = new Bundle();
                        bundle24.putInt("tab", 1);
                        intent24.putExtras(bundle24);
                        startActivity(intent24);
                        break;

                    case 24:// 特殊人员
                        Intent intent25 = new Intent(mContext, CareForPageActivity.class);
                        Bundle bundle25 = new Bundle();
                        bundle25.putInt("tab", 2);
                        intent25.putExtras(bundle25);
                        startActivity(intent25);
                        break;
                }
            }
        });
    }

    /**
     * Called only from the location permission callback, so the map screen is reached only after
     * the grant.
     */
    private void nextLockShowMapActivity() {
        Intent intent0 = new Intent(mContext, LockShowMapActivity.class);
        Bundle bundle0 = new Bundle();
        bundle0.putSerializable("cs", authInfo);
        intent0.putExtras(bundle0);
        startActivity(intent0);
    }

    /**
     * Called only from the BLE permission callback for the card-activation entry.
     */
    private void nextCSECActiveActivity() {
        Intent intent = new Intent(mContext, CSECActiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cs", authInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initData() {
        // Reset here so a true value left in the static field by an earlier instance does not make
        // onResume finish this new screen straight away.
        isUpdate = false;
        Bundle bundle = this.getIntent().getExtras();
        // Without a "cs" extra the static authInfo and num keep whatever values they already held,
        // and every read below uses that bean.
        if (bundle != null && bundle.containsKey("cs")) {
            authInfo = (CSBean) bundle.getSerializable("cs");
            // Stored in the static num so that listHome and the red-packet check below use the
            // same grant value.
            num = authInfo.getGrantfun();
            text_title.setText(authInfo.getOrgname());
            authInfo.getLockgrantId();
        }

        // Each amount is joined to fixed text; a grantin value of 12.5 would show as 月租收益12.5元.
        text_monthly.setText("月租收益" + authInfo.getGrantin() + "元");
        text_ad.setText("广告收益" + authInfo.getAdpin() + "元");
        text_red.setText("红包收益" + authInfo.getRedpacket() + "元");

        // Only the value 1 shows the monthly income row and its divider; any other value hides
        // both with GONE, so they take no space.
        if (authInfo.getHasgrantin() == 1) {
            text_monthly.setVisibility(View.VISIBLE);
            view_monthly.setVisibility(View.VISIBLE);
        } else {
            text_monthly.setVisibility(View.GONE);
            view_monthly.setVisibility(View.GONE);
        }
        if (authInfo.getHasadpin() == 1) {
            text_ad.setVisibility(View.VISIBLE);
        } else {
            text_ad.setVisibility(View.GONE);
        }
        // Unlike the two rows above, the red-packet row depends on the SET_RED grant, not on a
        // flag in the bean.
        if (AuthUtil.isHave(num, AuthUtil.SET_RED)) {
            text_red.setVisibility(View.VISIBLE);
            view_red.setVisibility(View.VISIBLE);
        } else {
            text_red.setVisibility(View.GONE);
            view_red.setVisibility(View.GONE);
        }
        // Memo and user name are joined with no separator.
        text_usermemo.setText(authInfo.getUsermemo() + authInfo.getUsername());
        text_locknum.setText(String.valueOf(authInfo.getMasternum()));
        text_hostnum.setText(String.valueOf(authInfo.getMjkusercount()));
        text_usernum.setText(String.valueOf(authInfo.getUsernum()));
        text_lognum.setText(String.valueOf(authInfo.getRecordnum()));
        // Fills the grid; it also sets the visibility of lin_my_follow.
        listHome(num, authInfo);
    }

    /**
     * Appends entries in a fixed order. Conditional entries come first, then device location,
     * face, the optional statistics-to-check-in entries, voice broadcast and the six entries at
     * the end. For a grant value where isHave is true only for EXIT_RECORD and the find type is 0,
     * the grid holds 9 entries: door records, device location, voice broadcast and the six fixed
     * entries. Each ListBean's fourth argument is the tab code that the click switch dispatches
     * on.
     */
    public void listHome(int num, CSBean csBean) {
        if (isAuth(num)) {//用户管理
            lists.add(new ListBean("住户管理", "浏览、增删住户权限等", R.mipmap.lock_auth, 2, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT) || AuthUtil.isHave(num, AuthUtil.Look_GRANT)) {
            // The last argument carries a count from the bean (pending confirmations here;
            // unactivated cards and locked tasks below), while the other entries pass 0.
            lists.add(new ListBean("权限审核", "个住户申请待处理", R.mipmap.lock_add, 3, csBean.getWaitconfirmnum()));
        }
        if (AuthUtil.isHave(num, AuthUtil.CS_EC_BIND_ACTIVE)) {
            lists.add(new ListBean("门卡办理", "帮助住户办理门卡", R.mipmap.ec_bind, 9, 0));
            // Card handling and card activation are added together under one grant, so neither can
            // appear without the other.
            lists.add(new ListBean("门卡激活", "张办好的门卡待激活", R.mipmap.ec_active, 10, csBean.getMjkunactivecount()));
        }
        if (AuthUtil.isHave(num, AuthUtil.CONVERSATION_NOTICE)) {
            lists.add(new ListBean("发布公告", "发布社区通知、提示等", R.mipmap.lock_noticeinfor, 7, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.CS_HANDYPHONE)) {
            lists.add(new ListBean("便民服务", "录入周边商铺服务信息", R.mipmap.handyphone, 8, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.CHECK_LOCK)) {
            lists.add(new ListBean("权限解锁", "解锁被锁定的住户权限", R.mipmap.lock_activation, 5, csBean.getLocktasknum()));
        }
        if (AuthUtil.isHave(num, AuthUtil.EXIT_RECORD)) {
            lists.add(new ListBean("开门记录", "浏览开门记录", R.mipmap.lock_record, 4, 0));
        }
        if (isGROUP(num)) {
            lists.add(new ListBean("楼宇管理", "修改楼层、房间等", R.mipmap.lock_group, 1, 0));
        }
        // Added for every grant value; opening it still requires the location permission at tap
        // time.
        lists.add(new ListBean("设备定位", "查看门禁设备安装位置", R.mipmap.lock_location, 0, 0));
        // The follow shortcut outside the grid is shown or hidden here, so this visibility is
        // decided only when listHome runs.
        if (AuthUtil.isHave(num, AuthUtil.GRANT_FOLLOW)) {
            lin_my_follow.setVisibility(View.VISIBLE);
        } else {
            lin_my_follow.setVisibility(View.GONE);
        }
        // Face types 1 and 2 both get the same entry; the click handler picks between the
        // recognition and check screens.
        if (csBean.getFindtppe() == 1 || csBean.getFindtppe() == 2) {
            //1.具有人脸识别 2.具有人脸核验
            lists.add(new ListBean("人脸辨识", "", R.mipmap.face_recognition, 11, 0));
        }

        if (AuthUtil.isHave(num, AuthUtil.CS_CENSUS_CHART_ACTIVE)) {//统计数据
            lists.add(new ListBean("统计数据", "数据统计", R.mipmap.lock_record, 12, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.COMMUNITY_CHECK_ACTIVE)) {//社区核验
            lists.add(new ListBean("社区核验", "社区核验", R.mipmap.lock_record, 14, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.HOUSEHOLD_INQUIRY)) {//住户查询
            lists.add(new ListBean("住户查询", "住户查询", R.mipmap.icon_household_inquiry, 15, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.REGISTRATION_PHOTO)) {//登记留影
            lists.add(new ListBean("登记留影", "登记留影", R.mipmap.icon_registration_photo, 16, 0));
        }
        if (AuthUtil.isHave(num, AuthUtil.CHECK_IN)) {//入住登记管理
            lists.add(new ListBean("入住登记", "入住登记", R.mipmap.face_recognition, 17, 0));
        }
        // From here on, entries are added for every grant value.
        lists.add(new ListBean("语音播报", "语音播报", R.mipmap.lock_record, 18, 0));

        lists.add(new ListBean("尾随人员", "尾随人员", R.mipmap.face_recognition, 19, 0));
        lists.add(new ListBean("同行人员", "同行人员", R.mipmap.lock_group, 20, 0));
        lists.add(new ListBean("关注人员", "关注人员", R.mipmap.handyphone, 21, 0));
        lists.add(new ListBean("以图搜人", "以图搜人", R.mipmap.lock_add, 22, 0));
        lists.add(new ListBean("关爱人员", "关爱人员", R.mipmap.icon_household_inquiry, 23, 0));
        lists.add(new ListBean("特殊人员", "特殊人员", R.mipmap.lock_group, 24, 0));
        // Called once after all appends so the grid redraws with the complete list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Resident management is shown if any one of the five grants tests true.
     */
    private boolean isAuth(int num) {
        return AuthUtil.isHave(num, AuthUtil.Look_GRANT) || AuthUtil.isHave(num, AuthUtil.SET_LOCK)
                || AuthUtil.isHave(num, AuthUtil.CHANGE_ROOM)
                || AuthUtil.isHave(num, AuthUtil.ADD_GRANT) || AuthUtil.isHave(num, AuthUtil.DELETE_GRANT);
    }

    /**
     * Building management is shown for group management, ad setting or monthly setting.
     */
    private boolean isGROUP(int num) {
        return AuthUtil.isHave(num, AuthUtil.GROUP_MANAGE) || AuthUtil.isHave(num, AuthUtil.SET_AD)
                || AuthUtil.isHave(num, AuthUtil.SET_MONTHLY);
    }

    @Override
    public void onClick(View mView) {
        int id = mView.getId();
        // The left header area closes this screen; the follow row opens FollowActivity with the
        // bean under "cs".
        if (id == R.id.linear_left) {
            ((Activity) mContext).finish();
        } else if (id == R.id.lin_my_follow) {
            Intent intent2 = new Intent(mContext, FollowActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("cs", authInfo);
            intent2.putExtras(bundle2);
            startActivity(intent2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before acting so the broadcast and finish happen only once.
        // Receivers of "action.update" get examine = "1", and this screen then closes.
        if (isUpdate) {
            isUpdate = false;
            Intent intent = new Intent();
            intent.setAction("action.update");
            Bundle bundle = new Bundle();
            bundle.putString("examine", "1");// 须刷新
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both statics are cleared when this activity is destroyed while it is still the current
        // instance. Any later reader of CSActivity.authInfo or instance gets null until a new
        // CSActivity starts with a "cs" extra.
        if (instance == this) {
            // The identity check matters when a newer CSActivity has already replaced instance:
            // destroying the older one then leaves the newer one's statics untouched.
            instance = null;
            if (authInfo != null) {
                authInfo = null;
            }
        }
    }
}
