/*
 * Shows a grid of door-opening photos for one lock on one chosen day and time window, filtered by
 * photo source and ordered by time, loading them from the server one page at a time. onCreate
 * builds the views first, then initData sets today's date and a whole-day window and sends the
 * first request. Each header dialog (source, time window, sort order, calendar date) updates the
 * shared query fields, resets countPage to 1 and queries again. onCallBack replaces the list for
 * page 1 and appends later pages, keeping imgs in step with the beans for the full-screen viewer.
 * The scroll listener asks for the next page when the grid reaches its end, using finish to hold
 * back further requests until a reply arrives.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RecordImageAdapter;
import com.jalrivik.model.RecordImgBean;
import com.jalrivik.parser.LockImgListParser;
import com.jalrivik.response.ResRecordImgList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.RecordAllImgDialog;
import com.jalrivik.ui.dialogs.RecordAllTimeDialog;
import com.jalrivik.ui.dialogs.RecordCalendarDialog;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAllImageActivity extends UIActivity implements
        View.OnClickListener, CallBackListener {
    /**
     * Used only by the log line in the scroll listener.
     */
    private static final String TAG = "RecordAllImageActivity";

    private TextView text_all_image, text_all_day, text_time_sort, text_content;
    private ImageView img_all_image, img_all_day, img_time_sort;
    private GridView gv_image;//图片
    private LinearLayout lin_hint, linear_right;

    /**
     * Filled by onCallBack and handed to the adapter in initView; the scroll listener also reads
     * its size to tell whether every requested page came back full.
     */
    private ArrayList<RecordImgBean> recordImgBeen = new ArrayList<RecordImgBean>();
    /**
     * Holds each loaded bean's file URL in the same order as recordImgBeen, so a grid position is
     * also an index into this list for the image viewer.
     */
    private ArrayList<String> imgs = new ArrayList<String>();//原图
    private RecordImageAdapter recordImageAdapter;//图片

    /**
     * Stays null when the launching intent has no "lockId" extra, and is then sent as-is in the
     * request map.
     */
    private String lockId = null;
    /**
     * begin and end are timestamps that DateUtil builds from date plus beginTime or endTime; they
     * are recomputed whenever the date or the time window changes.
     */
    private int begin = 0;
    private int end = 0;
    /**
     * Every filter change clears this before re-querying, and the scroll listener clears it before
     * asking for the next page; onCallBack sets it true again on success or on a failed later
     * page.
     */
    private boolean finish = true;//判断是否停止拉数据
    /**
     * One-based and sent as _pageNo; while it is 1, onCallBack replaces the lists instead of
     * appending.
     */
    private int countPage = 1;//当前页码数
    private int pageSize = 20;//每页显示条数
    /**
     * 0 asks for every photo; chooseImage swaps the dialog rows so that row 1 sends 2 and row 2
     * sends 1.
     */
    private int qrytype = 0;//查询类型
    private String beginTime;//开始时间
    private String endTime;//结束时间

    /**
     * Date text from DateUtil.formatDate, joined to a time as "date time" before parsing into
     * begin and end.
     */
    private String date = "";
    private int sorttype = 1;// 1为倒序   2为正序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_all_image);
        // initView must run first, because the query that initData sends ends in onCallBack, which
        // uses the adapter and the hint views.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("开门照片");
        findViewById(R.id.linear_left).setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_right).setBackgroundResource(R.mipmap.activity_record_all_image_calendar_icon);
        text_content = (TextView) findViewById(R.id.text_content);
        lin_hint = (LinearLayout) findViewById(R.id.lin_hint);

        findViewById(R.id.lin_all_image).setOnClickListener(this);
        findViewById(R.id.lin_all_day).setOnClickListener(this);
        findViewById(R.id.lin_time_sort).setOnClickListener(this);

        text_all_image = (TextView) findViewById(R.id.text_all_image);
        text_all_day = (TextView) findViewById(R.id.text_all_day);
        text_time_sort = (TextView) findViewById(R.id.text_time_sort);
        img_all_image = (ImageView) findViewById(R.id.img_all_image);
        img_all_day = (ImageView) findViewById(R.id.img_all_day);
        img_time_sort = (ImageView) findViewById(R.id.img_time_sort);
        gv_image = (GridView) findViewById(R.id.gv_image);
        // The adapter draws recordImgBeen, and onCallBack calls notifyDataSetChanged after each
        // change to that list.
        recordImageAdapter = new RecordImageAdapter(recordImgBeen, -1L, mContext);
        gv_image.setAdapter(recordImageAdapter);
        gv_image.setOnScrollListener(new MyOnScrollListener());
        // Hands the viewer the whole URL list and the tapped position; this works because imgs and
        // recordImgBeen share indices.
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageBigActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imageUrls", imgs);
                bundle.putInt("position", position);
                bundle.putInt("tap", 3);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("lockId")) {
            lockId = bundle.getString("lockId");
        }

        // Seconds since the epoch, narrowed to the int that DateUtil.formatDate is called with
        // here.
        long dateTime = System.currentTimeMillis() / 1000;
        date = DateUtil.formatDate((int) dateTime);

        // The default window covers the whole day on date.
        beginTime = "0:00:00";
        endTime = "23:59:59";
        begin = DateUtil.parseDateTimeToTimestamp(date + " " + beginTime);
        end = DateUtil.parseDateTimeToTimestamp(date + " " + endTime);

        // onCallBack dismisses this loading dialog when the reply arrives.
        DialogUtil.showLoadingDialog(mContext);
        queryImgByLockId(lockId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back button: closes the screen with a slide animation.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.linear_right:
                chooseCalendar();
                break;
            case R.id.lin_all_image:
                chooseImage();
                break;
            case R.id.lin_all_day:
                chooseDay();
                break;
            case R.id.lin_time_sort:
                chooseSort();
                break;
        }
    }

    /**
     * 全部图片
     */
    private void chooseImage() {
        // Turns qrytype into the dialog row to preselect: qrytype 2 preselects row 1, qrytype 1
        // preselects row 2, and 0 stays at row 0.
        int defaultChoose = qrytype;
        if (qrytype == 2) {
            defaultChoose = 1;
        } else if (qrytype == 1) {
            defaultChoose = 2;
        }
        String[] arr = {"全部照片", "手机照片", "摄像头照片"};
        text_all_image.setTextColor(Color.parseColor("#0099FF"));
        img_all_image.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);
        RecordAllImgDialog.OnAllImgClickListener listener = new RecordAllImgDialog.OnAllImgClickListener() {
            @Override
            public void getResult(String content, int choose) {
                text_all_image.setTextColor(Color.parseColor("#303233"));
                img_all_image.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);

                // A choice of -1 only restores the header style and sends no query.
                if (choose != -1) {
                    text_all_image.setText(content);
                    // For example, picking row 1 (phone photos) ends with qrytype 2, and row 2
                    // (camera photos) with qrytype 1.
                    qrytype = choose;
                    if (choose == 1) {//手机
                        qrytype = 2;
                    }
                    if (choose == 2) {//摄像头
                        qrytype = 1;
                    }
                    // A new filter starts again at page 1 so that onCallBack drops the old
                    // results.
                    countPage = 1;
                    finish = false;
                    DialogUtil.showLoadingDialog(mContext);
                    queryImgByLockId(lockId);
                }
            }
        };
        Dialog dialog = new RecordAllImgDialog(mContext, listener,
                R.style.transparent_dialog, arr, defaultChoose);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
    }

    /**
     * 全天
     */
    private void chooseDay() {
        text_all_day.setTextColor(Color.parseColor("#0099FF"));
        img_all_day.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);
        RecordAllTimeDialog.OnAllTimeClickListener listener = new RecordAllTimeDialog.OnAllTimeClickListener() {
            @Override
            public void getResult(String content1, String content2, String Showcontent) {

                text_all_day.setTextColor(Color.parseColor("#303233"));
                img_all_day.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);

                // Both times must be non-empty; otherwise only the header style is restored.
                if (!StringUtils.isEmpty(content1) && !StringUtils.isEmpty(content2)) {
                    text_all_day.setText(Showcontent);
                    beginTime = content1;
                    endTime = content2;
                    // The new window applies to the current date, so changing the time keeps the
                    // chosen day.
                    begin = DateUtil.parseDateTimeToTimestamp(date + " " + content1);
                    end = DateUtil.parseDateTimeToTimestamp(date + " " + content2);

                    countPage = 1;
                    finish = false;
                    DialogUtil.showLoadingDialog(mContext);
                    queryImgByLockId(lockId);
                }
            }
        };
        Dialog dialog = new RecordAllTimeDialog(mContext, listener, R.style.transparent_dialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 按时间升序/降序
     */
    private void chooseSort() {
        // Turns sorttype into the dialog row: 1 (newest first) preselects row 1 "从晚到早", and 2
        // preselects row 0 "从早到晚"; any other value passes through unchanged.
        int choose = sorttype;
        if (sorttype == 1) {//倒序
            choose = 1;
        } else if (sorttype == 2) {//正序
            choose = 0;
        }
        String[] arr = {"从早到晚", "从晚到早"};
        text_time_sort.setTextColor(Color.parseColor("#0099FF"));
        img_time_sort.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);
        RecordAllImgDialog.OnAllImgClickListener listener = new RecordAllImgDialog.OnAllImgClickListener() {
            @Override
            public void getResult(String content, int choose) {
                text_time_sort.setTextColor(Color.parseColor("#303233"));
                img_time_sort.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);

                if (choose != -1) {
                    text_time_sort.setText(content);
                    if (choose == 0) {//从早到晚
                        sorttype = 2;
                    }
                    if (choose == 1) {//从晚到早
                        sorttype = 1;
                    }
                    countPage = 1;
                    finish = false;
                    DialogUtil.showLoadingDialog(mContext);
                    queryImgByLockId(lockId);
                }
            }
        };
        Dialog dialog = new RecordAllImgDialog(mContext, listener,
                R.style.transparent_dialog, arr, choose);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 选择日期
     */
    private void chooseCalendar() {
        RecordCalendarDialog.OnCalendarClickListener listener = new RecordCalendarDialog.OnCalendarClickListener() {
            @Override
            public void getResult(String content, int choose) {

                // Only the date changes here; beginTime and endTime are reused, so the chosen time
                // window carries over to the new day.
                date = content;
                begin = DateUtil.parseDateTimeToTimestamp(date + " " + beginTime);
                end = DateUtil.parseDateTimeToTimestamp(date + " " + endTime);

                countPage = 1;
                finish = false;
                DialogUtil.showLoadingDialog(mContext);
                queryImgByLockId(lockId);
            }
        };
        Dialog dialog = new RecordCalendarDialog(mContext, listener,
                R.style.transparent_dialog, date);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 查询开门照片数据
     */
    private void queryImgByLockId(String lockId) {
        // Every parameter is sent as a string; begin and end are the timestamps built from date
        // and the window.
        Map<String, String> map = new HashMap<>();
        map.put("lockid", lockId);
        map.put("qrytype", String.valueOf(qrytype));
        map.put("sorttype", String.valueOf(sorttype));
        map.put("begin", String.valueOf(begin));
        map.put("end", String.valueOf(end));
        map.put("_pageSize", String.valueOf(pageSize));
        map.put("_pageNo", String.valueOf(countPage));

        LockImgListParser parse = new LockImgListParser();
        // The reply returns to onCallBack on this activity, which uses the path string to
        // recognise it.
        RequestUtil.sendRequest(RecordAllImageActivity.this, map, parse, "/et2/recordimg/queryImgByLockId.do", this);
    }

    @Override
    public void onCallBack(String path, ResponseBase resBase) {
        // Must match the path sent in queryImgByLockId, or the reply is ignored and the loading
        // dialog stays up.
        if (path.equals("/et2/recordimg/queryImgByLockId.do")) {
            DialogUtil.dismissDialog();
            if (resBase.statusCode == 200) {
                // Page 1 starts a fresh result set, so both parallel lists are emptied before the
                // new beans are added.
                if (countPage == 1) {
                    if (recordImgBeen.size() > 0) {
                        recordImgBeen.clear();
                    }
                    if (imgs.size() > 0) {
                        imgs.clear();
                    }
                }
                // Relies on LockImgListParser producing a ResRecordImgList for this path.
                List<RecordImgBean> recordImgBeans = ((ResRecordImgList) resBase).getRecordImgBeen();
                recordImgBeen.addAll(recordImgBeans);
                recordImageAdapter.notifyDataSetChanged();
                // A successful response sets finish back to true, and so does a failed later page.
                finish = true;

                // URLs are appended in the same order as the beans, which keeps grid positions and
                // viewer indices aligned.
                for (RecordImgBean recordImgBean : recordImgBeans) {
                    String url_large = recordImgBean.getFileurl();
                    imgs.add(url_large);
                }

                // Checks the whole accumulated list, so an empty later page still keeps the grid
                // visible.
                if (recordImgBeen.size() == 0) {
                    lin_hint.setVisibility(View.VISIBLE);
                    gv_image.setVisibility(View.GONE);
                    text_content.setText("没有找到相关照片信息");
                } else {
                    lin_hint.setVisibility(View.GONE);
                    gv_image.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.MyToast(mContext, resBase.message);
                // A failed later page keeps the photos shown; the next scroll to the end asks again.
                if (countPage > 1) {
                    // Undoes the increment made by the scroll listener, so the same page number is
                    // requested again.
                    countPage--;
                    finish = true;
                    return;
                }
                // A failure on page 1 hides the grid and shows the server message in the hint
                // area.
                lin_hint.setVisibility(View.VISIBLE);
                gv_image.setVisibility(View.GONE);
                text_content.setText(resBase.message);
            }
        }
    }

    /**
     * Loads further pages as the grid is scrolled to its last item.
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            //判断是否到listview的底部
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // Counts how many full pages are on or above the screen; for example, 20 visible rows
            // with pageSize 20 give 1.
            int pageCount = lastVisibleItem / pageSize;

            // All four tests must pass. For example, with countPage 1, 20 items loaded and the
            // last of the 20 on screen, pageCount is 1 ≤ 1 and 20 ≥ 20, so page 2 is requested.
            // When a page brings back fewer than pageSize items, the size test fails and no more
            // pages are requested.
            if (lastVisibleItem == totalItemCount && pageCount <= countPage && finish == true && recordImgBeen.size() >= pageSize * countPage) {
                LogUtil.i(TAG, "已经移动到了listview的最后");
                // Clearing finish before the request stops the onScroll calls that follow from
                // sending the same page again.
                finish = false;
                countPage++;
                DialogUtil.showLoadingDialog(mContext);
                queryImgByLockId(lockId);
            }
        }
    }
}
