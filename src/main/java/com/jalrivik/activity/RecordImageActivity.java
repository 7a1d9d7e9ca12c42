/*
 * Shows a grid of images from one of two sources chosen by the Intent extras: the images of a
 * record, fetched by record id in one request, or the images of a lock from the last 24 hours,
 * fetched 20 per page as the user scrolls. initData sets tab, 0 for a record and 1 for a lock,
 * recreates the adapter once recordtime is known, shows a loading dialog and sends the matching
 * query. onCallBack appends results to the shared recordImgBeen list, rebuilds the URL list used
 * by ImageBigActivity, and swaps the grid for a hint panel with a message when nothing is found or
 * a request fails. Scroll paging, guarded by finish and countPage, runs only in lock mode.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RecordImageAdapter;
import com.jalrivik.model.RecordImgBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.VideoBean;
import com.jalrivik.parser.LockImgListParser;
import com.jalrivik.parser.RecordImgListParser;
import com.jalrivik.response.ResRecordImgList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.jalrivik.activity
 * @Description: 布防记录---图片
 */
public class RecordImageActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {
    private static final String TAG = "RecordImageActivity";

    /**
     * 图片adapter
     */
    private RecordImageAdapter adapter;

    /**
     * Rows shown by the grid, appended per response; imgs holds their URLs in the same order for
     * full-screen viewing.
     */
    private ArrayList<RecordImgBean> recordImgBeen = new ArrayList<>();

    ArrayList<String> imgs = new ArrayList<>();

    private RecordPepBean recordPep = null;
    private VideoBean vb = null;

    /**
     * 布防时间
     */
    private long recordtime = 0;
    /**
     * Set only from the "lockId" extra; used by every lock page request.
     */
    private String lockId = null;

    private GridView gv_image;

    private TextView text_content;

    /**
     * Panel shown in place of the grid, with text_content holding the reason, when there are no
     * images or a request fails.
     */
    private LinearLayout lin_hint;

    // 0 监控图片 1锁图片
    private int tab = 0;

    // 加载完成标致
    private boolean finish = true;
    // 页数
    private int countPage = 1;

    /**
     * Rows per lock page; the record query is not paged.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_image);

        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("图片");
        findViewById(R.id.linear_left).setOnClickListener(this);

        text_content = (TextView) findViewById(R.id.text_content);
        lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
        gv_image = (GridView) findViewById(R.id.gv_image);
        // Built while recordtime is still 0, since initData has not run yet; initData replaces it
        // once the extras are read.
        adapter = new RecordImageAdapter(recordImgBeen, recordtime, mContext);
        gv_image.setAdapter(adapter);
        gv_image.setOnScrollListener(new MyOnScrollListener());

        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageBigActivity.class);
                Bundle bundle = new Bundle();
                // Works because imgs is kept in grid order.
                bundle.putStringArrayList("imageUrls", imgs);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("recordPep")) {
            recordPep = (RecordPepBean) bundle.getSerializable("recordPep");
            recordtime = recordPep.getTime();
        }
        if (bundle != null && bundle.containsKey("vb")) {
            vb = (VideoBean) bundle.getSerializable("vb");
            tab = 0;
        }
        // Checked after "vb", so when both extras are present, lock mode wins.
        if (bundle != null && bundle.containsKey("lockId")) {
            lockId = bundle.getString("lockId");
            // The adapter gets -1 instead of a record time when showing lock images.
            recordtime = -1;
            tab = 1;
        }
        adapter = new RecordImageAdapter(recordImgBeen, recordtime, mContext);
        gv_image.setAdapter(adapter);

        DialogUtil.showLoadingDialog(mContext);
        if (tab == 0) {
            // Record mode needs the "recordPep" extra, since its id is read here.
            queryImgByRecordId(recordPep.getId());
        }
        if (tab == 1) {
            queryImgByLockId(lockId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    public void queryRecordImg() {
        // Builds the request from the device id and the install date and time joined by a space,
        // with no paging fields.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", vb.getVideoId());
        parameters.put("queryts", recordPep.getInstalldate() + " " + recordPep.getInstalltime());
        RequestUtil.sendRequest(mContext, parameters, new RecordImgListParser(),
                "/elock/vdev/queryrecordimg.do", this);
    }

    /**
     * 根据布防记录查询图片
     */
    public void queryImgByRecordId(String recordId) {
        /**
         * nvr主动上传图片的图片，qrytype 传0 <br/>
         * 巡检结果，传1
         */
        int qrytype = 1;

        // qrytype is 0 when AuthUtil grants PHONE_CAMERA_IMAGE for CSActivity.num, else 1; the
        // initial 1 is always overwritten.
        if (!AuthUtil.isHave(CSActivity.num, AuthUtil.PHONE_CAMERA_IMAGE)) {
            qrytype = 1;// 巡检结果
        } else {
            qrytype = 0;// nvr主动上传的图片
        }
        String devId = "";
        // devId is sent as an empty string when no "vb" extra was given.
        if (null != vb) {
            devId = vb.getVideoId();
        }
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", recordId);
        parameters.put("qrytype", String.valueOf(qrytype));
        parameters.put("devId", devId);
        RequestUtil.sendRequest(this, parameters, new RecordImgListParser(),
                "/et2/recordimg/queryImgByRecordId.do", this);
    }

    private void queryImgByLockId(String lockId) {
        // Seconds since the epoch; 86400 seconds is one day, so an end of 90000 gives a begin of
        // 3600.
        int end = (int) (System.currentTimeMillis() / 1000L);
        // 查询最近一天
        int begin = end - 86400;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("lockid", lockId);
        // The lock query always sends qrytype 1, whatever the permission check in
        // queryImgByRecordId would give.
        parameters.put("qrytype", String.valueOf(1));
        parameters.put("begin", String.valueOf(begin));
        parameters.put("end", String.valueOf(end));
        parameters.put("_pageSize", String.valueOf(pageSize));
        parameters.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(this, parameters, new LockImgListParser(),
                "/et2/recordimg/queryImgByLockId.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase result) {
        if (url.equals("/et2/recordimg/queryImgByRecordId.do")) {
            DialogUtil.dismissDialog();
            if (result.statusCode == 200) {
                ResRecordImgList respone = (ResRecordImgList) result;
                recordImgBeen.addAll(respone.getRecordImgBeen());
                // This branch builds a fresh adapter over the same list instead of notifying; imgs
                // is appended without clearing, as queryImgByRecordId is only called from
                // initData.
                adapter = new RecordImageAdapter(recordImgBeen, recordtime, mContext);
                gv_image.setAdapter(adapter);
                for (RecordImgBean b : recordImgBeen) {
                    imgs.add(b.getFileurl());
                }
                // Empty result: hide the grid and show the hint panel with a fixed message.
                if (recordImgBeen.size() == 0) {
                    lin_hint.setVisibility(View.VISIBLE);
                    gv_image.setVisibility(View.GONE);
                    text_content.setText("没有找到相关照片信息");
                } else {
                    lin_hint.setVisibility(View.GONE);
                    gv_image.setVisibility(View.VISIBLE);
                }
            } else {
                // The server message shows both as a toast and in the hint panel.
                ToastUtil.MyToast(mContext, result.message);
                lin_hint.setVisibility(View.VISIBLE);
                gv_image.setVisibility(View.GONE);
                text_content.setText(result.message);
            }
        } else if (url.equals("/et2/recordimg/queryImgByLockId.do")) {
            DialogUtil.dismissDialog();
            if (result.statusCode == 200) {
                ResRecordImgList respone = (ResRecordImgList) result;
                recordImgBeen.addAll(respone.getRecordImgBeen());
                // Lock pages reuse the adapter created in initData, which holds this list, so a
                // refresh is enough.
                adapter.notifyDataSetChanged();
                finish = true;
                // Rebuilt from the full list, so earlier pages' URLs are not duplicated.
                if (imgs.size() > 0) {
                    imgs.clear();
                }
                for (RecordImgBean b : recordImgBeen) {
                    imgs.add(b.getFileurl());
                }
                // Only true when even the first page came back empty, since later pages add to a
                // non-empty list.
                if (recordImgBeen.size() == 0) {
                    lin_hint.setVisibility(View.VISIBLE);
                    gv_image.setVisibility(View.GONE);
                    text_content.setText("没有找到相关照片信息");
                } else {
                    lin_hint.setVisibility(View.GONE);
                    gv_image.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.MyToast(mContext, result.message);
                // A failed later page keeps the images shown; the next scroll to the end asks again.
                if (countPage > 1) {
                    countPage--;
                    finish = true;
                    return;
                }
                // A failed first page has nothing to show, so the grid is replaced by the message.
                lin_hint.setVisibility(View.VISIBLE);
                gv_image.setVisibility(View.GONE);
                text_content.setText(result.message);
            }
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // 判断是否滚到最后一行
            int lastIndex = firstVisibleItem + visibleItemCount;
            // With pageSize 20 and the last visible cell at index 20, countPage2 is 1, which
            // passes while countPage is 1 or more.
            int countPage2 = lastIndex / pageSize;
            // tab == 1 keeps record mode, which loads everything in one request, from paging.
            if (lastIndex == totalItemCount && countPage2 <= countPage && tab == 1) {
                // 到最后一条记录
                if (finish) {
                    // Asks for the next page only when every earlier page was full: 20 rows on
                    // page 1 request page 2, while 13 rows stop paging.
                    if (recordImgBeen.size() >= pageSize * countPage) {
                        LogUtil.i(TAG, "已经移动到了listview的最后");
                        // Blocks repeat requests while onScroll keeps firing. onCallBack sets it
                        // back to true when the lock query succeeds or a later page fails.
                        finish = false;
                        // 请求json
                        countPage++;
                        // The dialog is dismissed in onCallBack for the lock query on either
                        // outcome.
                        DialogUtil.showLoadingDialog(mContext);
                        queryImgByLockId(lockId);
                    }
                }
            }
        }
    }

}
