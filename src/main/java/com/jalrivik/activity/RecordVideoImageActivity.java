/*
 * Shows a paged grid of photos for one lock, filtered by a time range and by a query type picked
 * with three tabs. Startup reads the lock id from the intent, builds a looping pager of three
 * calendar cards, sets the range to today up to now, and asks for page 1. Every request goes
 * through queryImages, which sends the shared fields queryType, beginTime, endTime, pageSize and
 * pageNo. onResult then replaces the list for page 1 or appends to it for later pages. hasMore is
 * cleared before a request and set again when a reply arrives, which stops the scroll listener
 * from sending a second request while one is pending.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.LoopPagerAdapter;
import com.jalrivik.adapter.RecordImageTimeAdapter;
import com.jalrivik.model.CalendarDate;
import com.jalrivik.model.FileItem;
import com.jalrivik.parser.FileSync;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ServerListResponse;
import com.jalrivik.ui.CalendarCard;
import com.jalrivik.ui.ChooseTimeDialog;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordVideoImageActivity extends UIActivity implements View.OnClickListener, CalendarCard.CalendarListener, ResponseCallback {
    public static boolean initialized = true;
    private ViewPager calendarPager;
    private CalendarCard[] calendarCards;
    private LoopPagerAdapter<CalendarCard> cardPagerAdapter;
    private LinearLayout calendarLayout;
    private ImageButton preMonthButton, nextMonthButton;
    private TextView monthText, contentText;
    private TextView allTab;
    private TextView videoTab;
    private TextView phoneTab;
    private LinearLayout hintLayout, rightLayout, rightLayout5;
    private Button rightButton, rightButton5;
    private GridView imageGrid;
    private RecordImageTimeAdapter imageAdapter;
    private ArrayList<FileItem> images = new ArrayList<FileItem>();
    ArrayList<String> imageKeys = new ArrayList<String>();
    /**
     * Starts at 0 and becomes -1 when the intent carries a lock id. The adapter receives it, which
     * is why initData builds the adapter again after reading the intent.
     */
    private long lockNo = 0;
    String lockId = null;
    int beginTime = 0;
    int endTime = 0;
    /**
     * Guard for ScrollLoader: a scroll can start a request only while this is true. It does not by
     * itself mean the server has more rows; ScrollLoader also checks the list size against
     * pageSize * pageNo.
     */
    boolean hasMore = true;
    /**
     * One-based page index sent as _pageNo. A value of 1 makes onResult clear the list before
     * adding the new items.
     */
    int pageNo = 1;
    private int pageSize = 20;
    private ArrayList<String> pathList = new ArrayList<String>();
    private final int maxSelect = 7;
    /**
     * Month of the card last reported by onCalendarUpdated. It stays -1 until a card reports, so
     * onDateSelected ignores taps before then.
     */
    private int selectedMonth = -1;
    String selectedDate = "";
    /**
     * True while the calendar panel is hidden. When this is true, the date button shows the panel;
     * when it is false, the button hides it.
     */
    private boolean calendarShown = true;;
    Context context;

    enum SlideDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    /**
     * Must equal the item that initPager passes to setCurrentItem. Otherwise the first page change
     * would be compared against the wrong page and read as a slide in the wrong direction.
     */
    private int currentPage = 498;
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    private int queryType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_record_video_image);
        initViews();
        initData();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText("图片");
        findViewById(R.id.linear_left).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.text_content);
        hintLayout = (LinearLayout) findViewById(R.id.lin_hint);
        initTab();
        rightLayout = (LinearLayout) findViewById(R.id.linear_right);
        rightLayout.setOnClickListener(this);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout5 = (LinearLayout) findViewById(R.id.linear_right5);
        rightLayout5.setOnClickListener(this);
        rightLayout5.setVisibility(View.VISIBLE);
        rightButton5 = (Button) findViewById(R.id.btn_right5);
        rightButton5.setBackgroundResource(R.mipmap.activity_record_video_image_choose_time_icon);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setBackgroundResource(R.mipmap.date_choose);
        calendarLayout = (LinearLayout) findViewById(R.id.linear_calendar);
        calendarPager = (ViewPager) findViewById(R.id.vp_calendar);
        preMonthButton = (ImageButton) findViewById(R.id.btnPreMonth);
        nextMonthButton = (ImageButton) findViewById(R.id.btnNextMonth);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);
        preMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        imageGrid = (GridView) findViewById(R.id.gv_image);
        // This adapter is built with lockNo still 0; initData replaces it once the intent has been
        // read.
        imageAdapter = new RecordImageTimeAdapter(images, lockNo, context);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnScrollListener(new ScrollLoader());
        imageGrid.setOnItemClickListener(new RecordVideoImageItemClickListener(this));
    }

    private void initTab() {
        allTab = (TextView) findViewById(R.id.text_all);
        videoTab = (TextView) findViewById(R.id.text_video);
        phoneTab = (TextView) findViewById(R.id.text_phone);
        allTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("lockId")) {
                lockId = bundle.getString("lockId");
                // The -1 is passed to the adapter that initData builds a few lines below.
                lockNo = -1;
            }
        }
        imageAdapter = new RecordImageTimeAdapter(images, lockNo, context);
        imageGrid.setAdapter(imageAdapter);
        // Writes today's date into a static field of another activity, so that screen can read the
        // same day.
        RecordListCSActivity.nowdate = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
        // The pager has only these three cards. animateCard picks one by position % 3 and moves it
        // a month forward or back.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCard(context, this);
        }
        cardPagerAdapter = new LoopPagerAdapter<CalendarCard>(views);
        initPager();
        // beginTime is parsed back from today's formatted date and endTime is the current second,
        // so the first page covers today up to now.
        int now = (int) (System.currentTimeMillis() / 1000);
        selectedDate = DateUtil.formatDate(now);
        beginTime = DateUtil.parseDateToTimestamp(selectedDate);
        endTime = now;
        queryType = 0;
        // The progress dialog is closed in onResult when the reply for this path arrives.
        DialogHelper.showProgress(context);
        queryImages(lockId);
    }

    private void initPager() {
        calendarPager.setAdapter(cardPagerAdapter);
        calendarPager.setCurrentItem(498);
        calendarPager.setOnPageChangeListener(new RecordVideoImagePageListener(this));
    }

    /**
     * Going from page 498 to 499 gives RIGHT and from 498 to 497 gives LEFT. Staying on the same
     * page keeps the previous direction.
     */
    void updateSlideDirection(int page) {
        if (page > currentPage) {
            slideDirection = SlideDirection.RIGHT;
        } else if (page < currentPage) {
            slideDirection = SlideDirection.LEFT;
        }
        currentPage = page;
    }

    /**
     * With position 499, 499 % 3 = 1, so card 1 calls nextMonth after a right slide. The direction
     * is reset afterwards so that a repeated call without a new slide changes no card.
     */
    void animateCard(int position) {
        calendarCards = cardPagerAdapter.getViews();
        if (slideDirection == SlideDirection.RIGHT) {
            calendarCards[position % calendarCards.length].nextMonth();
        } else if (slideDirection == SlideDirection.LEFT) {
            calendarCards[position % calendarCards.length].prevMonth();
        }
        slideDirection = SlideDirection.NO_SILDE;
    }

    // 滑动到底部时加载下一页
    private final class ScrollLoader implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example with pageSize 20 and pageNo 1: first=12 and visible=8 give last=20. When
            // total is 20, page=1 <= 1 and the list size is 20 >= 20, so page 2 is requested. If
            // page 1 returned only 15 rows, 15 < 20 and nothing more is asked.
            int lastItemId = firstVisibleItem + visibleItemCount;
            int page = lastItemId / pageSize;
            if (lastItemId == totalItemCount && page <= pageNo) {
                if (hasMore && images.size() >= pageSize * pageNo) {
                    LogUtil.log("RecordVideoImageActivity", "已经移动到了listview的最后");
                    // Cleared before the request because onScroll keeps firing while the grid sits
                    // at the end.
                    hasMore = false;
                    pageNo++;
                    DialogHelper.showProgress(context);
                    queryImages(lockId);
                }
            }
        }
    }

    /**
     * The reply comes back to onResult with this activity as the callback, tagged by the request
     * path.
     */
    void queryImages(String queryLockId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("lockid", queryLockId); // 锁ID
        paramMap.put("qrytype", String.valueOf(queryType)); // 查询类型
        paramMap.put("begin", String.valueOf(beginTime));
        paramMap.put("end", String.valueOf(endTime));
        paramMap.put("_pageSize", String.valueOf(pageSize));
        paramMap.put("_pageNo", String.valueOf(pageNo));
        // The path must match the string onResult compares childTag against, or the reply is
        // ignored.
        ApiClient.request(this, paramMap, new FileSync(), "/et2/recordimg/queryImgByLockId.do", this);
    }

    private void showTimeDialog() {
        RecordVideoImageCallback timeCallback = new RecordVideoImageCallback(this);
        ChooseTimeDialog timeDialog = new ChooseTimeDialog(context, timeCallback, R.style.auth_dialog);
        timeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tab highlights itself, sets queryType to 0, 1 or 2 and restarts at page 1 within
        // the current time range. Restarting at page 1 makes onResult replace the list.
        case R.id.text_all:
            phoneTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            videoTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            allTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
            queryType = 0;
            pageNo = 1;
            hasMore = false;
            DialogHelper.showProgress(context);
            queryImages(lockId);
            break;
        case R.id.text_video:
            allTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            phoneTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            videoTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
            queryType = 1;
            pageNo = 1;
            hasMore = false;
            DialogHelper.showProgress(context);
            queryImages(lockId);
            break;
        case R.id.text_phone:
            allTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            videoTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
            phoneTab.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
            queryType = 2;
            pageNo = 1;
            hasMore = false;
            DialogHelper.showProgress(context);
            queryImages(lockId);
            break;
        // Both month buttons only move the pager one item; the page listener set in initPager
        // receives the change.
        case R.id.btnNextMonth:
            calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
            break;
        case R.id.btnPreMonth:
            calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
            break;
        // Toggles the calendar panel and flips calendarShown to match.
        case R.id.linear_right:
            if (calendarShown) {
                calendarLayout.setVisibility(View.VISIBLE);
                this.calendarShown = false;
            } else {
                calendarLayout.setVisibility(View.GONE);
                this.calendarShown = true;
            }
            break;
        // Sets calendarShown back to true so the next tap on the date button shows the panel
        // again.
        case R.id.linear_right5:
            calendarLayout.setVisibility(View.GONE);
            this.calendarShown = true;
            showTimeDialog();
            break;
        case R.id.linear_left:
            ((Activity) context).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
            ((Activity) context).finish();
            break;
        }
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        // Taps on a date whose month differs from the month last reported by onCalendarUpdated are
        // ignored. An accepted tap hides the panel and sets the range to that whole day, from its
        // start timestamp to its end timestamp.
        if (date.month == selectedMonth) {
            this.calendarLayout.setVisibility(View.GONE);
            this.calendarShown = true;
            this.selectedDate = DateUtil.formatYmd(date);
            beginTime = DateUtil.parseDateToTimestamp(selectedDate);
            endTime = DateUtil.parseDayEndTimestamp(selectedDate);
            pageNo = 1;
            hasMore = false;
            DialogHelper.showProgress(context);
            queryImages(lockId);
        }
    }

    @Override
    public void onCalendarUpdated(CalendarDate date) {
        selectedMonth = date.month;
        this.monthText.setText(date.year + "年" + date.month + "月");
    }

    @Override
    public void onResult(String childTag, BaseResponse response) {
        // Replies for any other path are ignored here, and for them the progress dialog stays
        // open.
        if (childTag.equals("/et2/recordimg/queryImgByLockId.do")) {
            DialogHelper.dismissProgress();
            if (response.code == 200) {
                // Page 1 is a fresh query from startup, a tab, or a date tap, so earlier results
                // are dropped before the new items are added.
                if (pageNo == 1) {
                    if (images.size() > 0) {
                        images.clear();
                    }
                    if (imageKeys.size() > 0) {
                        imageKeys.clear();
                    }
                }
                // Assumes a reply for this path is always a ServerListResponse; any other type
                // would throw a ClassCastException.
                List<FileItem> items = ((ServerListResponse) response).getItems();
                images.addAll(items);
                imageAdapter.notifyDataSetChanged();
                // Reopens the scroll guard after each successful page; ScrollLoader's size check
                // decides whether another page is worth asking for.
                hasMore = true;
                // Keys are kept in the same order as images, one for each loaded item.
                for (FileItem item : items) {
                    imageKeys.add(item.getKey());
                }
                // Checks the whole list, not just this page, so an empty later page keeps the grid
                // visible.
                if (images.size() == 0) { // 没有图片
                    hintLayout.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);
                    contentText.setText("没有找到相关照片信息");
                } else {
                    hintLayout.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(context, response.message);
                // A failed later page keeps the photos shown; the next scroll to the end asks again.
                if (pageNo > 1) {
                    pageNo--;
                    hasMore = true;
                    return;
                }
                // After a failed first page, the hint shows the server message and the grid is
                // hidden. hasMore stays false, so scrolling starts no request until a tab or a
                // date is chosen again.
                hintLayout.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                contentText.setText(response.message);
            }
        }
    }

}
