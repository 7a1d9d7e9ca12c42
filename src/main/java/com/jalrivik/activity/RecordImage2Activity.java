/*
 * Shows the images of one record for one video device as a grid, fetching them from the server 20
 * at a time as the user scrolls. onCreate runs initView, which binds the grid to an adapter over
 * the shared recordImgBeen list, and then initData, which reads the "recordPep" and "vb" extras
 * and requests page 1. onCallBack appends each returned page to that list, refreshes the grid and
 * rebuilds the URL list used for full-screen viewing. The scroll listener asks for the next page
 * only when the last cell is visible and no request is pending, using finish as the lock and
 * countPage as the page cursor.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivik.adapter.RecordImageDayAdapter;
import com.jalrivik.model.RecordImgBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.VideoBean;
import com.jalrivik.parser.RecordImgDayListParser;
import com.jalrivik.response.ResRecordImgList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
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
public class RecordImage2Activity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "RecordImage2Activity";

    /**
     * 图片adapter
     */
    private RecordImageDayAdapter adapter;

    /**
     * Backing list shared with the adapter; pages are appended and never removed, so the grid
     * shows every page loaded so far in order.
     */
    private ArrayList<RecordImgBean> recordImgBeen = new ArrayList<>();

    /**
     * Image URLs in the same order as recordImgBeen, so grid position i opens URL i in
     * ImageBigActivity.
     */
    ArrayList<String> imgs = new ArrayList<>();

    private RecordPepBean recordPep = null;
    private VideoBean vb = null;

    /**
     * 布防时间
     */
    private long recordtime = 0;

    private GridView gv_image;

    // 加载完成标致
    private boolean finish = true;
    // 页数
    private int countPage = 1;

    /**
     * Rows per request, also used by the scroll listener to judge whether the pages so far came
     * back full.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_image2);

        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("图片");
        findViewById(R.id.linear_left).setOnClickListener(this);
        gv_image = (GridView) findViewById(R.id.gv_image);
        // The adapter keeps this same list object, so onCallBack only needs addAll plus
        // notifyDataSetChanged.
        adapter = new RecordImageDayAdapter(recordImgBeen, mContext);
        gv_image.setAdapter(adapter);
        gv_image.setOnScrollListener(new MyOnScrollListener());

        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImageBigActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imageUrls", imgs);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present; otherwise recordPep and vb stay null, and
        // queryrecordimgPage reads both.
        if (null != bundle && bundle.containsKey("recordPep")) {
            recordPep = (RecordPepBean) bundle.getSerializable("recordPep");
            recordtime = recordPep.getTime();
        }
        if (bundle != null && bundle.containsKey("vb")) {
            vb = (VideoBean) bundle.getSerializable("vb");
        }
        // Dismissed in onCallBack on success and on failure.
        DialogUtil.showLoadingDialog(mContext);
        queryrecordimgPage();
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

    /**
     * 分页根据设备查询图片
     */
    public void queryrecordimgPage() {
        Map<String, String> parameters = new HashMap<String, String>();
        // countPage is already incremented by the scroll listener before a later page is
        // requested; queryts joins the install date and time with one space.
        parameters.put("id", vb.getVideoId());
        parameters.put("queryts", recordPep.getInstalldate() + " " + recordPep.getInstalltime());
        parameters.put("_pageSize", String.valueOf(pageSize));
        parameters.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, parameters, new RecordImgDayListParser(),
                "/elock/vdev/queryrecordimgPage.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase result) {
        if (url.equals("/elock/vdev/queryrecordimgPage.do")) {
            DialogUtil.dismissDialog();
            if (result.statusCode == 200) {
                ResRecordImgList respone = (ResRecordImgList) result;
                // New rows go after the old ones, matching the page order the server returns.
                recordImgBeen.addAll(respone.getRecordImgBeen());
                adapter.notifyDataSetChanged();
                finish = true;
                // Rebuilt from the full list each time, so URLs from earlier pages are not added
                // twice.
                if (imgs.size() > 0) {
                    imgs.clear();
                }
                for (RecordImgBean b : recordImgBeen) {
                    imgs.add(b.getFileurl());
                }
            } else {
                // Undo the page increment and release the lock, so the next scroll to the end asks
                // for the same page again.
                finish = true;
                countPage--;
                ToastUtil.MyToast(mContext, result.message);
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
            // With pageSize 20 and the last visible cell at index 40, countPage2 is 2, which
            // passes while countPage is 2 or more.
            int countPage2 = lastIndex / pageSize;
            if (lastIndex == totalItemCount && countPage2 <= countPage) {
                // 到最后一条记录
                if (finish) {
                    // Loads more only while every page so far was full: with countPage 1 and 13
                    // rows, 13 < 20 stops paging; with 20 rows page 2 is requested.
                    if (recordImgBeen.size() >= pageSize * countPage) {
                        LogUtil.i(TAG, "已经移动到了listview的最后");
                        // Blocks repeat requests while onScroll keeps firing; onCallBack sets it
                        // back to true.
                        finish = false;
                        // 请求json
                        countPage++;
                        DialogUtil.showLoadingDialog(mContext);
                        queryrecordimgPage();
                    }
                }
            }
        }
    }

}
