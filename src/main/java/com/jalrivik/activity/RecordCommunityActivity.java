/*
 * Shows the entry/exit records of one lock as a paged list that can be filtered by search text and
 * by a day picked on a swipeable calendar. onCreate registers with EventBus, reads the intent
 * extras, builds three calendar cards and requests the lock's video devices. The reply to that
 * request, whether it succeeds or fails, triggers the first record query. Every record query goes
 * through queryRecordByDate, which reads the shared fields date, name_char, countPage and
 * pageSize, and every reply lands in onCallBack, which dispatches on the request path. The search
 * watcher, the calendar click, the scroll listener and the EventBus message each reset or advance
 * countPage before querying, and finish blocks a second page load while one is pending.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalrivik.adapter.CalendarViewAdapter;
import com.jalrivik.adapter.RecordCommunityAdapter;
import com.jalrivik.model.CustomDate;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.model.VideoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.service.GetETRecordService;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.CalendarCard;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.Base64Util;
import com.jalrivik.util.ComparatorUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.eventbus.RecordCommunityMsg;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出入记录界面
 */
public class RecordCommunityActivity extends UIActivity implements View.OnClickListener, CalendarCard.OnCellClickListener, CallBackListener {
    /**
     * Tag used for the log line written when the list is scrolled to its end.
     */
    private final String TAG = "RecordCommunityActivity";
    private MyListView lv_recordlist;
    private RecordCommunityAdapter recordlistAdapter;
    private LinearLayout linear_left;
    private LinearLayout linear_right;
    private LinearLayout linear_right3;
    private Button btn_right;
    private Button btn_right3;
    /**
     * Backing list shared by reference with recordlistAdapter, so every change to it must be
     * followed by notifyDataSetChanged for the rows to update.
     */
    private ArrayList<RecordPepBean> recordPeps = new ArrayList<>();

    private EditText edit_searchlock;

    private ViewPager mViewPager;

    private LinearLayout linear_calendar;

    private ImageButton preImgBtn, nextImgBtn;
    private TextView monthText;

    private ArrayList<String> dates = new ArrayList<>();

    private LinearLayout lin_nodata_hint;
    /**
     * Maximum number of distinct install dates kept in the list; records from further dates are
     * dropped while parsing replies.
     */
    private final int RECORD_NUM = 7;

    /**
     * Text captured in beforeTextChanged; onTextChanged compares against it so that an edit
     * leaving the text equal does not trigger a new query.
     */
    private String beforeText = null;
    /**
     * Search text, sent as roomname, username and usermemo at once in queryRecordByDate.
     */
    private String name_char = "";
    private TextView title_text;
    private String name = null;
    private String uniqueIdentiy = "";
    private String lockId = null;
    private String lockgrantId = "";
    /**
     * Month of the calendar card currently shown, set by changeDate; clickDate ignores any clicked
     * date whose month differs from it.
     */
    private int nowmonth = -1;
    /**
     * Public and static; starts as today's date and is replaced by the install date of the first
     * record in the list after each reply that leaves the list non-empty.
     */
    public static String nowdate;

    /**
     * Empty until a calendar day is clicked, so the first queries send an empty date.
     */
    private String date = "";

    // 上一页是否已加载完成
    private boolean finish = true;
    //当前页
    private int countPage = 1;

    /**
     * Sent as _pageSize, and also used by the scroll listener to judge whether the last page came
     * back full.
     */
    private int pageSize = 20;
    // 日历控件
    private CalendarViewAdapter<CalendarCard> adapter;

    /**
     * True while the calendar panel is hidden; the date button toggles it, and choosing a day or
     * pressing the refresh button hides the panel and sets it back to true.
     */
    private boolean isOFF = true;
    // 当前页索引
    private int mCurrentIndex = 498;

    private CalendarCard[] mShowViews;

    /**
     * Set by measureDirection and consumed and reset to NO_SILDE by updateCalendarView.
     */
    private RecordListCSActivity.SildeDirection mDirection = RecordListCSActivity.SildeDirection.NO_SILDE;

    // 左右滑动查看日历的枚举
    enum SildeDirection {
        RIGHT,
        LEFT,
        NO_SILDE;
    }


    /**
     * Video devices of the lock, filled from the queryByLockidNew reply.
     */
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private int vtab = 0;
    /**
     * Index of the last clicked list row, written by the item click listener.
     */
    private int position = 0;
    private VideoBean vb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_community);

        // Paired with the unregister in onDestroy; onGetMessage only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // initView must run first, because initDate writes to title_text and hands the calendar
        // adapter to mViewPager.
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("出入记录");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        lin_nodata_hint = (LinearLayout) findViewById(R.id.lin_nodata_hint);

        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);
        linear_right3 = (LinearLayout) findViewById(R.id.linear_right3);
        linear_right3.setOnClickListener(this);
        linear_right3.setVisibility(View.VISIBLE);
        btn_right3 = (Button) findViewById(R.id.btn_right3);
        btn_right3.setBackgroundResource(R.mipmap.sdk_camera_retry);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.mipmap.date_choose);

        edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);
        lv_recordlist = (MyListView) findViewById(R.id.lv_recordlist);
        // The footer stays hidden except while a further page is loading.
        lv_recordlist.hideFooterView();

        recordlistAdapter = new RecordCommunityAdapter(recordPeps, mContext);
        lv_recordlist.setAdapter(recordlistAdapter);
        // PauseOnScrollListener pauses image loading during scrolls and flings and forwards scroll
        // events to MyOnScrollListener, which does the paging.
        lv_recordlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new MyOnScrollListener()));
        lv_recordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is used directly on recordPeps, the same list the adapter shows.
                RecordCommunityActivity.this.position = position;
                vtab = 1;

                RecordPepBean mRecordPep = recordPeps.get(RecordCommunityActivity.this.position);
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(mRecordPep.getUsername());
                userInfo.setRoomName(mRecordPep.getRoomname());
                userInfo.setLockPackageName(mRecordPep.getLockpackagename());
                if (AuthUtil.isHave(LockRecordActivity.cs.getGrantfun(), AuthUtil.GRANT_FOLLOW)) {
                    HeadInfoUtil.getInstance(mContext).showInfo(userInfo, LockRecordActivity.cs, mRecordPep.getUserId(), mRecordPep.getLockgrantId(), 2);
                } else
                    HeadInfoUtil.getInstance(mContext).showInfo(userInfo, LockRecordActivity.cs, mRecordPep.getUserId(), mRecordPep.getLockgrantId(), 0);
            }
        });

        linear_calendar = (LinearLayout) findViewById(R.id.linear_calendar);

        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);

        preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);

        // 对于切换日历界面的上一月和下一月，作以下处理
        preImgBtn.setOnClickListener(this);
        nextImgBtn.setOnClickListener(this);

        // 搜索框-按房间名、用户名、备注筛选
        edit_searchlock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(beforeText)) {
                    name_char = s.toString();
                    // Old rows are removed and the adapter refreshed before querying, so stale
                    // results are not shown while the request runs.
                    if (recordPeps.size() > 0 && recordPeps != null) {
                        recordPeps.clear();
                        recordlistAdapter.notifyDataSetChanged();
                    }
                    // A new search restarts paging at page 1 and reopens loading; the chosen date
                    // is kept, so both filters apply together.
                    finish = true;
                    countPage = 1;
                    queryRecordByDate();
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
    }

    private void initDate() {
        // Current time is converted from milliseconds to seconds before DateUtil.formatDate.
        nowdate = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("name")) {
                name = extras.getString("name");
                title_text.setText(name);
            }
            if (extras.containsKey("lockId")) {
                lockId = extras.getString("lockId");
            }
            if (extras.containsKey("uniqueIdentiy")) {
                uniqueIdentiy = extras.getString("uniqueIdentiy");
            }
            if (extras.containsKey("lockgrantId")) {
                lockgrantId = extras.getString("lockgrantId");
            }
        }
        // Only three cards exist; the adapter reuses them for every pager page, and
        // updateCalendarView picks one with index % 3.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCard(mContext, this);
        }
        adapter = new CalendarViewAdapter<CalendarCard>(views);
        setViewPager();

        // The dialog is dismissed in onCallBack when the record reply arrives; queryByLockid's
        // reply always chains to queryRecordByDate.
        DialogUtil.showLoadingDialog(mContext);
        queryByLockid();
    }

    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Direction must be measured before updateCalendarView reads it.
                measureDirection(position);
                updateCalendarView(position);
            }

        });
    }

    /**
     * 计算方向
     *
     * @param index
     */
    private void measureDirection(int index) {

        // Example: moving from page 498 to 499 gives RIGHT. An unchanged index leaves mDirection
        // as it was, which is NO_SILDE after each update.
        if (index > mCurrentIndex) {
            mDirection = RecordListCSActivity.SildeDirection.RIGHT;

        } else if (index < mCurrentIndex) {
            mDirection = RecordListCSActivity.SildeDirection.LEFT;
        }
        mCurrentIndex = index;
    }

    // 更新日历视图
    private void updateCalendarView(int index) {
        mShowViews = adapter.getAllItems();
        if (mDirection == RecordListCSActivity.SildeDirection.RIGHT) {
            // Example: for page 499, card 499 % 3 = 1 is slid; pages 498 and 500 map to cards 0
            // and 2.
            mShowViews[index % mShowViews.length].rightSlide();
        } else if (mDirection == RecordListCSActivity.SildeDirection.LEFT) {
            mShowViews[index % mShowViews.length].leftSlide();
        }
        // Reset so that a later call without a page change does not slide a card again.
        mDirection = RecordListCSActivity.SildeDirection.NO_SILDE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                this.finish();
                break;
            case R.id.linear_right:
                if (isOFF) {
                    linear_calendar.setVisibility(View.VISIBLE);
                    isOFF = false;
                } else {
                    linear_calendar.setVisibility(View.GONE);
                    isOFF = true;
                }
                break;
            case R.id.linear_right3:
                // The refresh button hides the calendar, shows a loading dialog and starts
                // GetETRecordService; reloading the list is left to onGetMessage.
                linear_calendar.setVisibility(View.GONE);
                isOFF = true;
                // 获取Et和et_Record
                DialogUtil.showLoadingDialog(mContext);
                getAndQueryRecord();
                break;
            case R.id.btnPreMonth:
                // Only the pager position changes here; onPageSelected then slides the matching
                // card.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }

    /**
     * 获取Et和et_Record
     */
    private void getAndQueryRecord() {
        // The service receives the lock's uniqueIdentiy and lockId as extras.
        Intent mIntent = new Intent(mContext, GetETRecordService.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("uniqueIdentiy", uniqueIdentiy);
        mBundle.putString("lockId", lockId);
        mIntent.putExtras(mBundle);
        ServiceUtil.setMyService(mContext, mIntent, 0);
    }

    @Override
    public void clickDate(CustomDate date) {
        // Clicks on dates outside the month shown in monthText are ignored.
        if (date.month == nowmonth) {
            linear_calendar.setVisibility(View.GONE);
            isOFF = true;
            String dateString = DateUtil.formatYmd(date);

            // The chosen day replaces date and paging restarts at page 1; the list refresh waits
            // for the reply.
            if (recordPeps.size() > 0) {
                recordPeps.clear();
            }
            this.date = dateString;
            countPage = 1;
            queryRecordByDate();
        }
    }

    @Override
    public void changeDate(CustomDate date) {
        // Called with the date of the shown card; its month is stored for clickDate and shown as
        // year年month月.
        nowmonth = date.month;
        monthText.setText(date.year + "年" + date.month + "月");
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 得到可见条目
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // 得到页数
            int countpage = lastVisibleItem / pageSize;
            // 最后一个可见条目 == 数据集的条目
            if (lastVisibleItem == totalItemCount && countpage <= countPage && finish && recordPeps.size() >= pageSize * countPage) {
                LogUtil.i(TAG, "已经移动到了listview的最后");
                // Blocks repeated triggers from the ongoing scroll until onCallBack sets finish
                // back to true.
                finish = false;
                lv_recordlist.showFooterView();
                // Incremented before the query so the request carries the next page number;
                // onCallBack decrements it again if the server reports a failure.
                countPage++;
                queryRecordByDate();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(RecordCommunityMsg event) {
        // A message with status true reloads from page 1; the old rows are cleared by onCallBack
        // when that page-1 reply arrives.
        if (event == null) return;

        if (event.isStatus()) {
            countPage = 1;
            queryRecordByDate();
        }
    }


    /**
     * 查询视频
     */
    private void queryByLockid() {
        Map<String, String> params = new HashMap<>();
        // The key here is lockid in lower case, while the record query sends lockId.
        params.put("lockid", lockId);

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/vdev/queryByLockidNew.do", this);
    }

    /**
     * 按日期查询出入记录
     */
    public void queryRecordByDate() {
        // All filters are sent together: the clicked date (empty until one is chosen), the search
        // text under three keys, and the page size and number.
        Map<String, String> params = new HashMap<>();
        params.put("lockId", lockId);
        params.put("date", date);
        params.put("roomname", name_char);
        params.put("username", name_char);
        params.put("usermemo", name_char);
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/epi/elockrecord/queryRecordByDate.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase responseBase) {

        try {
            // Dispatch is by exact path string, which must match the paths passed to sendRequest
            // in queryByLockid and queryRecordByDate.
            if (url.equals("/elock/vdev/queryByLockidNew.do")) {
                if (responseBase.statusCode == 200) {

                    // The device list is rebuilt only when countPage is 1.
                    if (videoBeans.size() > 0 && countPage == 1) {
                        videoBeans.clear();
                    }

                    // Devices are read from params.datas. getString throws JSONException for a
                    // missing field, and the outer catch then ends the method before
                    // queryRecordByDate is sent.
                    JSONArray jsonArray = responseBase.jsonObject.getJSONObject("params").getJSONArray("datas");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject.getString("orgid");// /组织id
                            String lockid = jsonObject.getString("lockid");// /锁id
                            String vdevid = jsonObject.getString("vdevid");// /视频设备id
                            String vname = jsonObject.getString("vname");// /视频设备名称
                            String vuuid = jsonObject.getString("vuuid");// /视频设备uuid
                            String vprodid = jsonObject.getString("vprodid");// /视频设备prodid
                            String vusername = jsonObject.getString("vusername");// /视频设备用户名
                            String vpwd = jsonObject.getString("vpwd");// /视频设备密码
                            String imagedir = jsonObject.getString("imagedir");// /视频设备图片路径
                            int svtype = 0;
                            // isNull is true for both an absent key and a JSON null, so svtype and
                            // sitype default to 0 in either case.
                            if (!jsonObject.isNull("svtype")) {// 视频厂商
                                svtype = jsonObject.getInt("svtype");
                            }
                            int sitype = 0;
                            if (!jsonObject.isNull("sitype")) {// 智能设备
                                sitype = jsonObject.getInt("sitype");
                            }
                            // The password is passed through Base64Util.decode before it is stored
                            // in the VideoBean.
                            vpwd = Base64Util.decode(vpwd);
                            videoBeans.add(new VideoBean(lockid, vdevid, vname, vuuid, vprodid, vusername, vpwd, imagedir, svtype, sitype));
                        }
                    }

                    // Both branches chain to the record query, so the list loads even when the
                    // device lookup fails.
                    queryRecordByDate();
                } else {
                    ToastUtil.MyToast(mContext, responseBase.message);
                    queryRecordByDate();
                }

            } else if (url.equals("/epi/elockrecord/queryRecordByDate.do")) {
                // Any record reply ends the loading dialog, whatever its status.
                DialogUtil.dismissDialog();
                if (responseBase.statusCode == 200) {
                    // A page-1 reply replaces the previous rows and date set; later pages append
                    // to both.
                    if (recordPeps.size() > 0) {
                        if (countPage == 1) {
                            recordPeps.clear();
                        }
                    }
                    if (countPage == 1) {
                        dates.clear();
                    }

                    try {
                        // Records come from params.data.content.
                        JSONArray jsonArray = responseBase.jsonObject.getJSONObject("params").getJSONObject("data").getJSONArray("content");
                        if (jsonArray.length() > 0) {
                            ArrayList<RecordPepBean> recordPeps1 = new ArrayList<RecordPepBean>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String userId = jsonObject.getString("userId");
                                String installdate = jsonObject.getString("installdate");
                                String installtime = jsonObject.getString("installtime");
                                String lockid = jsonObject.getString("lockId");
                                String lockgrantid = jsonObject.getString("lockgrantId");
                                // Fields that may be null are read with toStringOrEmpty; the
                                // others use getString, which fails on a missing key.
                                String roomname = StringUtils.toStringOrEmpty(jsonObject.get("roomname"));
                                String lockpackagename = StringUtils.toStringOrEmpty(jsonObject.get("lockpackagename"));
                                String orgname = jsonObject.getString("orgname");
                                String username = StringUtils.toStringOrEmpty(jsonObject.get("username"));
                                String userimage = jsonObject.getString("userimage");
                                String imgPath = jsonObject.getString("imgPath");
                                String mac = jsonObject.getString("mac");
                                String imei = jsonObject.getString("imei");
                                String recordType = jsonObject.getString("recordType");
                                String usermemo = StringUtils.toStringOrEmpty(jsonObject.get("usermemo"));
                                String truename = jsonObject.getString("truename");

                                // dates collects every distinct installdate seen across all loaded
                                // pages and is cleared when page 1 arrives, so the limit below
                                // spans the pages of one search, date pick or reload.
                                if (!dates.contains(installdate)) {
                                    dates.add(installdate);
                                }

                                // Example: once seven dates are collected, a record with an eighth
                                // date raises dates to 8, and from then on every record is
                                // skipped, including records from dates already seen, because the
                                // size never drops until page 1 clears it.
                                if (dates.size() <= RECORD_NUM) {
                                    RecordPepBean mRecordPeps = new RecordPepBean(id, userId, installdate, installtime, lockid,
                                            lockgrantid, roomname, lockpackagename, orgname, username, userimage, imgPath, mac, imei,
                                            DateUtil.parseDateTimeDashToTimestamp(installdate + "-" + installtime),
                                            recordType, usermemo, truename);

                                    // photo, pname and cname are optional; they are set only when
                                    // present and non-null.
                                    if (!jsonObject.isNull("photo")) {
                                        mRecordPeps.setPhoto(jsonObject.getString("photo"));
                                    }
                                    if (!jsonObject.isNull("pname")) {
                                        mRecordPeps.setPname(jsonObject.getString("pname"));
                                    }
                                    if (!jsonObject.isNull("cname")) {
                                        mRecordPeps.setCname(jsonObject.getString("cname"));
                                    }
                                    recordPeps1.add(mRecordPeps);
                                }
                            }
                            // 对数组进行排序
                            ArrayList<RecordPepBean> listDate = ComparatorUtil.ComparatorToRecordPep(recordPeps1);
                            // Only this page's batch is sorted before being appended, so earlier
                            // pages keep their place ahead of it.
                            recordPeps.addAll(listDate);
                            if (recordPeps.size() > 0) {
                                nowdate = recordPeps.get(0).getInstalldate();
                                lin_nodata_hint.setVisibility(View.GONE);
                            } else {
                                lin_nodata_hint.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page leaves the existing rows and the hint as they
                            // are.
                            if (countPage == 1) {
                                lin_nodata_hint.setVisibility(View.VISIBLE);
                            }
                        }
                        recordlistAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.MyToast(mContext, responseBase.message);
                    // Rolling back the page number lets the next scroll to the end request the
                    // same page again.
                    if (countPage > 1) {
                        countPage--;
                    }
                }

                // Runs for every record reply, success or failure, reopening paging for the scroll
                // listener.
                lv_recordlist.hideFooterView();
                finish = true;
            }

        } catch (JSONException e) {
            // Reached when the device reply, or the params object of a record reply, cannot be
            // parsed; in that case the footer and finish are left unchanged.
            e.printStackTrace();
        }

    }

}
