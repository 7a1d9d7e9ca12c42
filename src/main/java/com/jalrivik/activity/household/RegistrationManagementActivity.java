/*
 * Shows a paged list of registration records for one grant and lets the user filter it by typed
 * keyword, by a status picked in a popup and by a day picked in a swipeable calendar. Every filter
 * change resets countPage to 1 and calls httpValue, which sends all current filters with the page
 * number; page 1 replaces the shared lists contents and later pages append to it. Scrolling to the
 * end of a full page raises countPage and fetches the next page, while finish blocks a second
 * scroll-triggered request until onFinal runs. Tapping a row opens an action popup whose choices
 * act on the row saved in itemPosition.
 */
package com.jalrivik.activity.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalrivik.activity.AuthRefuseActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.adapter.CalendarViewAdapter;
import com.jalrivik.adapter.managerAdapter.RegistrationManagementAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CustomDate;
import com.jalrivik.model.RegistrationManagementBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.RegisterMyCalendar;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.customView.BaseEditText;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, text-change and calendar-cell listener, so one onClick switch serves the
 * back button, calendar buttons, status popup and row-action popup.
 */
public class RegistrationManagementActivity extends UIActivity implements View.OnClickListener, TextWatcher, RegisterMyCalendar.OnCellClickListener {

    /**
     * Request code used when opening AuthRefuseActivity for a move-away.
     */
    private static final int REMOVE_USERS = 200;

    /**
     * Status filter sent as certStatus; 5 is the value ppAll sets and setColor highlights, while
     * ppReviewed, ppSuccess and ppFail set 1, 2 and 3.
     */
    private int certStatus = 5;

    /**
     * When true, httpValue skips the loading dialog; scroll paging and text edits set it, and
     * onFinal clears it after each request.
     */
    private boolean isConfict = false;
    /**
     * Page number sent as _pageNo, starting at 1; the value 1 also tells onSuccess to clear lists
     * before adding the results.
     */
    private int countPage = 1;
    /**
     * Rows per page; onScroll treats a list holding at least pageSize * countPage rows as having
     * more pages to fetch.
     */
    private int pageSize = 20;
    private int readType = 0;
    /**
     * False while a request is in flight; onScroll checks it so a fast scroll cannot fire a second
     * next-page request before onFinal sets it back.
     */
    private boolean finish = true;

    private Context mContext;
    /**
     * Date filter sent as dateTime; empty until sureDate formats a clicked day, and resetDate
     * empties it again.
     */
    private String date = "";
    private TextView text_title;
    private ListView mListView;
    private BaseEditText edit_searchlock;
    private TextView img_search;
    private TextView showFooterView;
    private RegistrationManagementAdapter adapter;
    private CSBean cs;
    private int begin = 0;
    private int end = 0;
    private String TAG = "RegistrationManagementActivity";
    private String beforeText;

    private boolean isOFF = true; //是否回到当前月
    private LinearLayout linear_calendar;
    private TextView tvDateClick;
    private TextView tvIdentity;
    private LinearLayout llDate;
    private LinearLayout llIdentity;
    private PopupWindowUtil popupWindow;
    private RegistrationManagementBean data;
    /**
     * Width of llIdentity, used as the status popup's width; refreshed after the first layout
     * because before that getWidth returns 0.
     */
    private int weight;
    private TextView ppSuccess;
    private TextView ppFail;
    private TextView ppReviewed;
    private TextView ppAll;
    private TextView ppReAuthentication;
    private TextView ppMoveAway;
    private String beginTime;
    private String endTime;
    private String userId;
    private String lockgrantId;
    private String keyword;
    /**
     * Row tapped last; the ppReAuthentication and ppMoveAway handlers read lists at this index
     * once the action popup is used.
     */
    private int itemPosition;


    private ImageButton preImgBtn, nextImgBtn;

    private RegisterMyCalendar[] mShowViews; //当前页面显示视图
    /**
     * Calendar page currently selected; it starts at the index setViewPager selects, so
     * measureDirection compares the first swipe against the right page.
     */
    private int mCurrentIndex = 498; //当前页面
    private ViewPager mViewPagerCalendar;
    private CalendarViewAdapter<RegisterMyCalendar> adapterCalendar;
    private TextView monthText;
    private TextView tvReset;
    private TextView tvSure;
    /**
     * NO_SILDE is restored after each update, so only the swipe just measured moves a calendar
     * view.
     */
    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }
    private SildeDirection mDirection = SildeDirection.NO_SILDE; //页面滑动方向
    private int viewPagerIndex = 1;
    private CustomDate clickDate;
    /**
     * Month of the calendar page last reported by changeDate, -1 before that and after a reset;
     * sureDate applies a clicked date only from this month.
     */
    private int nowmonth = -1;
    /**
     * Rows from every page loaded so far, passed whole to the adapter after each success and
     * indexed by row position in the click handlers.
     */
    private List<RegistrationManagementBean.UserLiveListBean> lists = new ArrayList<>();

    @Override
    public void clickDate(CustomDate date) {  //回调点击的日期
        clickDate = date;
    }

    @Override
    public void changeDate(CustomDate date) { //回调滑动viewpager改变的日期
        // A swipe replaces any earlier pick with the new page's date, so sureDate then sees a date
        // from the month on screen.
        clickDate = date;
        nowmonth = date.month;
        monthText.setText(date.year + "年" + date.month + "月");
        LogUtil.e(TAG," month="+date.month);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_management);
        initView();
        // initData uses the views found by initView, so this order must be kept.
        initData();
    }

    private void initView() {

        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("登记管理");
        findViewById(R.id.linear_left).setOnClickListener(this);
        mContext = this;
        mListView = (ListView) findViewById(R.id.mListView);
        edit_searchlock = (BaseEditText) findViewById(R.id.edit_searchlock);
        img_search = (TextView) findViewById(R.id.img_search);
        showFooterView = (TextView) findViewById(R.id.showFooterView);
        tvDateClick = (TextView) findViewById(R.id.tvDateClick);
        tvIdentity = (TextView) getView(R.id.tvIdentity);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        llIdentity = (LinearLayout) findViewById(R.id.llIdentity);
        linear_calendar = findViewById(R.id.linear_calendar);
        mViewPagerCalendar = (ViewPager) findViewById(R.id.vp_calendar);
        preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);
        tvReset = (TextView) findViewById(R.id.tvReset);
        tvSure = (TextView) findViewById(R.id.tvSure);
        preImgBtn.setOnClickListener(this);
        nextImgBtn.setOnClickListener(this);
        monthText.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void initData() {
        llDate.setOnClickListener(this);
        llIdentity.setOnClickListener(this);
        img_search.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("cs")) {
                cs = (CSBean) extras.getSerializable("cs");
                // userId and lockgrantId are only set when the intent carries a cs extra;
                // otherwise lockgrantId stays null in every request.
                android.content.SharedPreferences sp = SharedPreferencesUtil.getInstance(mContext);
                userId = sp.getString("userId", "");
                lockgrantId = cs.getLockgrantId();
            }
        }
        img_search.setOnClickListener(this);
        // 实例化登记管理Adapter
        adapter = new RegistrationManagementAdapter(this, readType);
        // 设置适配器
        mListView.setAdapter(adapter);
        // 设置滚动监听

        mListView.setOnScrollListener(onScrollChangeListener);
        // Row taps are routed through onItemClickListener, which may open the action popup or just
        // close the calendar.
        mListView.setOnItemClickListener(onItemClickListener);
        // 为editText添加监听器
        edit_searchlock.setOnEditorActionListener(onEditorActionListener);
        edit_searchlock.addTextChangedListener(this);


        // 初始化加载
        httpValue();
        // The first load starts before layout, so this read still gives the pre-layout width; the
        // listener below reads it again once and then removes itself so it does not run on every
        // layout pass.
        ViewTreeObserver vto = llIdentity.getViewTreeObserver();
        weight = llIdentity.getWidth();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llIdentity.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                llIdentity.getHeight();

                weight = llIdentity.getWidth();
            }
        });

        // Three calendar views are reused across all pager pages; updateCalendarView picks one by
        // position modulo 3.
        RegisterMyCalendar[] allcalandervies = new RegisterMyCalendar[3];
        for (int i = 0; i < allcalandervies.length; i++) {
            RegisterMyCalendar calendar = new RegisterMyCalendar(mContext, this, date);
            allcalandervies[i] = calendar;
        }
        adapterCalendar = new CalendarViewAdapter<>(allcalandervies);
        setViewPager();
    }

    private void showCalendarView() {
        if (linear_calendar.getVisibility() == View.VISIBLE) {
            calendarHide();
        } else {
            calendarShow();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left: {
                finish();
            }
            break;
            case R.id.btnPreMonth: { //前移一个月
                // Changing the pager item fires onPageSelected, which measures the direction and
                // slides the matching calendar view.
                mViewPagerCalendar.setCurrentItem(mViewPagerCalendar.getCurrentItem() - 1);
            }
            break;

            case R.id.btnNextMonth: { // 后移一个月
                mViewPagerCalendar.setCurrentItem(mViewPagerCalendar.getCurrentItem() + 1);
            }
            break;
            case R.id.img_search: {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                countPage = 1;
                mListView.setSelection(0);//设置ListView焦点
                httpValue();
            }
            break;
            case R.id.llDate: {
                showCalendarView();
            }
            break;
            case R.id.llIdentity: {
                showMorePpWindow();
            }
            break;
            // Each status option closes the popup, stores its certStatus and reloads page 1;
            // setColor highlights the stored value the next time the popup opens.
            case R.id.ppSuccess: {
                popupWindow.dismiss();
                certStatus = 2;
                countPage = 1;
                httpValue();
            }
            break;
            case R.id.ppFail: {
                popupWindow.dismiss();
                certStatus = 3;
                countPage = 1;
                httpValue();
            }
            break;
            case R.id.ppReviewed: {
                popupWindow.dismiss();
                certStatus = 1;
                countPage = 1;
                httpValue();
            }
            break;
            case R.id.ppAll: {
                certStatus = 5;
                countPage = 1;
                httpValue();
                popupWindow.dismiss();
            }
            break;
            case R.id.ppReAuthentication: {
                popupWindow.dismiss();
                // The phone and user id go through DataUtil before SetRealActivity starts; it is
                // started without a result, so the list is not reloaded on return.
                DataUtil.saveUserDate("registrationPhone", "" + lists.get(itemPosition).mobile);
                DataUtil.saveUserDate("registrationUserId", "" + lists.get(itemPosition).userId);
                Intent intent = new Intent(mContext, SetRealActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("tab", 2);
                intent.putExtras(bundle1);
                mContext.startActivity(intent);
            }
            break;
            // 做迁走登记
            case R.id.ppMoveAway: {
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, AuthRefuseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockGrantId", lists.get(itemPosition).lockGrantId);
                bundle.putString("kfUserId", lists.get(itemPosition).kfGrantId);
                bundle.putInt("tab", 3);
                intent.putExtras(bundle);

                // onActivityResult reloads page 1 only for this code with RESULT_OK.
                startActivityForResult(intent, REMOVE_USERS);
            }
            break;
            case R.id.tvReset: {
                // Clearing clickDate first makes sureDate take its null branch and reload with an
                // empty date.
                resetDate();
                sureDate();
            }
            break;
            case R.id.tvSure: {
                sureDate();
            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REMOVE_USERS: {
                    // Shows a short toast, then resets countPage so onSuccess clears lists before
                    // adding the fresh page.
                    ToastUtil.MyToast(mContext, "刷新");
                    countPage = 1;
                    httpValue();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Always hides the calendar and scrolls the list to the top, but requests only when clickDate
     * is null or its month equals nowmonth; a day picked in another month sends nothing. Example:
     * after swiping to month 5, changeDate sets nowmonth to 5, so Sure with a day of month 5
     * formats it into date and reloads page 1.
     */
    private void sureDate() {
        calendarHide();
        countPage = 1;
        mListView.setSelection(0);//设置ListView焦点
        if (clickDate != null) {
            if (clickDate.month == nowmonth) {
                isOFF = true;
                date = DateUtil.formatYmd(clickDate);
                httpValue();
            }

        } else {
            httpValue();

        }
    }

    private void resetDate() {
        nowmonth = -1;
        date = "";
        clickDate = null;
    }

    private void setViewPager() {
        mViewPagerCalendar.setAdapter(adapterCalendar);
        // 498 matches the starting mCurrentIndex and leaves pages to swipe in both directions.
        mViewPagerCalendar.setCurrentItem(498);

        mViewPagerCalendar
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                    @Override
                    public void onPageSelected(final int position) {
                        measureDirection(position);
                        updateCalendarView(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    private void measureDirection(int position) {

        // An equal position leaves mDirection at NO_SILDE, so reselecting the same page moves no
        // calendar view.
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (position < mCurrentIndex) {

            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;


    }


    // 按滑动方向刷新当前显示的日历页
    private void updateCalendarView(int position) {
        // Stores the selected position; the slide below acts on the view at that position.
        viewPagerIndex = position;

        mShowViews = adapterCalendar.getAllItems();


        if (mDirection == SildeDirection.RIGHT) {

            // Example: moving from 498 to 499 gives RIGHT and calls rightSlide on view 499 % 3 =
            // 1; moving back to 498 gives LEFT and calls leftSlide on view 0.
            mShowViews[position % mShowViews.length].rightSlide();

        } else if (mDirection == SildeDirection.LEFT) {

            mShowViews[position % mShowViews.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;

    }


    private void showMorePpWindow() {
        // popupWindow is shared with the row-action popup, so a tap while either is open only
        // closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Highlights the filter label and flips its arrow while the popup is open;
        // mDismissListener undoes both.
        tvIdentity.setTextColor(getResources().getColor(R.color.bottom_text_press));
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_registration_more_top);
        tvIdentity.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);

        View popupView = getLayoutInflater().inflate(R.layout.item_pp_more_select, null);
        ppSuccess = (TextView) popupView.findViewById(R.id.ppSuccess);
        ppFail = (TextView) popupView.findViewById(R.id.ppFail);
        ppReviewed = (TextView) popupView.findViewById(R.id.ppReviewed);
        ppAll = (TextView) popupView.findViewById(R.id.ppAll);
        ppSuccess.setOnClickListener(this);
        ppFail.setOnClickListener(this);
        ppReviewed.setOnClickListener(this);
        ppAll.setOnClickListener(this);
        // Must run after the four options are found, since it recolours them by the current
        // certStatus.
        setColor();
        // Anchored to llIdentity with its measured width, so the list drops directly under the
        // filter label.
        popupWindow = PopupWindowUtil.getViewButonPopupMain(popupView, this, weight, ViewGroup.LayoutParams.WRAP_CONTENT, llIdentity, 0.9f);
        popupWindow.setOnDismissListener(mDismissListener);

    }

    private void setColor() {
        ppSuccess.setTextColor(getResources().getColor(R.color.colorMainText));
        ppFail.setTextColor(getResources().getColor(R.color.colorMainText));
        ppReviewed.setTextColor(getResources().getColor(R.color.colorMainText));
        ppAll.setTextColor(getResources().getColor(R.color.colorMainText));
        // A certStatus outside 1, 2, 3 and 5 leaves all four options in the normal colour.
        if (certStatus == 2) {
            ppSuccess.setTextColor(getResources().getColor(R.color.bottom_text_press));
        } else if (certStatus == 1) {
            ppReviewed.setTextColor(getResources().getColor(R.color.bottom_text_press));
        } else if (certStatus == 3) {
            ppFail.setTextColor(getResources().getColor(R.color.bottom_text_press));
        } else if (certStatus == 5) {
            ppAll.setTextColor(getResources().getColor(R.color.bottom_text_press));
        }

    }

    public PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

            // Runs however the status popup closes, restoring the label colour and downward arrow.
            tvIdentity.setTextColor(getResources().getColor(R.color.colorMainText));
            Drawable more = getResources().getDrawable(R.mipmap.icon_registration_more);
            tvIdentity.setCompoundDrawablesWithIntrinsicBounds(null, null, more, null);

        }
    };

    private void calendarHide() {


        // Hiding also restores the date label's colour and arrow, which calendarShow changed.
        linear_calendar.setVisibility(View.GONE);
        Drawable more = getResources().getDrawable(R.mipmap.icon_registration_more);
        tvDateClick.setCompoundDrawablesWithIntrinsicBounds(null, null, more, null);
        tvDateClick.setTextColor(getResources().getColor(R.color.colorMainText));

    }

    private void calendarShow() {


        linear_calendar.setVisibility(View.VISIBLE);
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_registration_more_top);
        tvDateClick.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);
        tvDateClick.setTextColor(getResources().getColor(R.color.bottom_text_press));

    }

    /**
     * Re-authentication is hidden for status 2, and move-away shows only while removeTime is
     * empty. For example, a status 1 row with a removeTime shows only re-authentication, and a
     * status 2 row without one shows only move-away.
     */
    private void showPPhint(int certStatus, String removeTime) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View popupView = getLayoutInflater().inflate(R.layout.item_dialog_click_select, null);
        ppReAuthentication = (TextView) popupView.findViewById(R.id.ppReAuthentication);
        ppMoveAway = (TextView) popupView.findViewById(R.id.ppMoveAway);
        ppReAuthentication.setOnClickListener(this);
        ppMoveAway.setOnClickListener(this);
        if (certStatus == 2) {
            ppReAuthentication.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(removeTime)) {
            ppMoveAway.setVisibility(View.VISIBLE);
        } else {
            ppMoveAway.setVisibility(View.GONE);
        }


        // Replaces popupWindow, so the next tap on either filter or row closes this popup first.
        popupWindow = PopupWindowUtil.getBottomPopup(popupView, this);


    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The row is read before the calendar check, so position must be a valid index into
            // lists.
            int status = lists.get(position).certStatus;
            String removeTime = lists.get(position).removeTime;

            // While the calendar is open, a row tap only closes it and opens no popup.
            if (linear_calendar.getVisibility() == View.VISIBLE) {
                calendarHide();
                return;
            }
            // Stored before the status check, so a row that gets no popup still updates
            // itemPosition.
            itemPosition = position;
            if (status == 2 && !TextUtils.isEmpty(removeTime)) {
                // 成功登记且已迁走，不做操作
                return;
            }
            showPPhint(status, removeTime);
        }
    };
    AbsListView.OnScrollListener onScrollChangeListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Example with pageSize 20 and countPage 1: 12 first plus 8 visible gives remain 20;
            // with 20 rows in total, ind is 1, lists holds 20 >= 20, so countPage becomes 2 and
            // page 2 loads. If page 2 brings 15 rows, lists holds 35 < 40 and no further page is
            // requested.
            int remain = firstVisibleItem + visibleItemCount;// 已经看到第几条了
            try {
                // ind <= countPage keeps the bottom check tied to the pages already loaded, not a
                // page ahead.
                int ind = remain / pageSize;
                if (remain == totalItemCount && ind <= countPage) {
                    // 滚动至底部
                    if (finish) {
                        if (lists.size() >= pageSize * countPage) {
                            isConfict = true;
                            // The footer stays visible until onFinal hides it, whatever the
                            // outcome.
                            showFooterView.setVisibility(View.VISIBLE);// 显示底部布局
                            countPage++;// 页码加1
                            httpValue();// 执行查询操作
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returns true for every search action, so the key is consumed even when the
                // keyword is empty and nothing is sent.
                keyword = edit_searchlock.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    CommonUtils.hideKeyboard(RegistrationManagementActivity.this);
                    edit_searchlock.clearFocus();
                    countPage = 1;
                    mListView.setSelection(0);//设置ListView焦点
                    httpValue();
                }
                return true;
            }
            return false;
        }
    };


    /**
     * 获取登记记录列表
     */
    private void httpValue() {
        // Sends the current keyword, status, date and page; keyword is reread from the search box
        // each time, so every path uses what is typed now.
        if (!isConfict)
            DialogUtil.showLoadingDialog(mContext);
        // Cleared here and set back in onFinal, which also hides the footer and dialog.
        finish = false;
        keyword = edit_searchlock.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("kfGrantId", lockgrantId);
        map.put("keyword", keyword);
        map.put("certStatus", "" + certStatus);
        map.put("dateTime", date);
        map.put("_pageNo", String.valueOf(countPage));
        map.put("_pageSize", String.valueOf(pageSize));
        map = BaseModel.getParam(mContext, map);

        retrofitUtil.getService().liveUser(map).enqueue(new CommonCallback<RegistrationManagementBean>() {
            @Override
            public void onSuccess(HttpResult<RegistrationManagementBean> response) {
                data = response.getParams();
                // Page 1 replaces earlier rows; later pages are appended after them.
                if (countPage == 1) {
                    if (lists.size() > 0) lists.clear();
                }
                // The whole list, not just the new page, goes to the adapter each time.
                lists.addAll(data.userLiveList);
                if (adapter != null)
                    adapter.setData(lists, readType);
            }

            @Override
            public void onError(HttpResult<RegistrationManagementBean> response) {
                super.onError(response);
                ToastUtil.showToast("" + response.getMsg());

            }

            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                ToastUtil.MyToast(mContext, code + ":服务器请求失败");

            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                isConfict = false;
                finish = true;
                showFooterView.setVisibility(View.GONE);// 隐藏底部布局
                // A failed later page rolls countPage back, for example from 3 to 2, so the next
                // scroll to the bottom asks for page 3 again.
                if (!isSuccess && countPage > 1) {
                    countPage--;
                }
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so onTextChanged can tell a real change from an edit that leaves the text the
        // same.
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change in the text, including every typed character, reloads page 1 without the
        // loading dialog.
        if (!s.toString().equals(beforeText)) {
            countPage = 1;
            mListView.setSelection(0);//设置ListView焦点
            isConfict = true;
            httpValue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the search box so no further edits or search actions call
        // back into it.
        edit_searchlock.removeTextChangedListener(this);
        edit_searchlock.setOnEditorActionListener(null);
    }
}
