/*
 * Shows one person's capture photos in a grid. The person id and a tab code come from the intent,
 * and the organisation id comes from preferences. One request asks for the person's captures from
 * a fixed start time up to the moment the screen opened, page 1 with up to 1000 rows. The reply
 * replaces recoordsList and is handed to the adapter, and tapping a cell opens
 * CarePersonEditeActivity for that capture. initView must run before initData, because initData
 * and httpValue read the tab and personId that initView stores.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.CarePersonImageAdapter;
import com.jalrivik.model.VipCaptureRecordBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarePersonImageActivity extends UIActivity implements View.OnClickListener {
    private LinearLayout linear_left, linear_right;
    private TextView text_title;
    private APIService httpObject;

    private VipCaptureRecordBean datas;
    private GridView gv_image;
    private CarePersonImageAdapter adapter;
    private List<VipCaptureRecordBean.RecordsBean> recoordsList = new ArrayList<>();

    /**
     * endTime is filled in initData from the current clock, while startTime stays fixed. The
     * window therefore runs from that start to the moment the screen opened.
     */
    private String startTime = "2020-01-01 12:00:00", endTime;
    private String personId, orgId;
    /**
     * Sent as strings. Only one page of up to 1000 captures is fetched, with no paging.
     */
    private String page = "1", size = "1000";
    /**
     * Values 0, 1 and 2 select the three titles; any other value leaves the layout title.
     */
    private int tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_person_image);
        httpObject = retrofitUtil.getService2();
        initView();
        initData();
    }

    private void initData() {
        long lTime = DateUtil.getCurrentTimeMillis();
        // The millisecond clock is divided by 1000 and narrowed to int before DateUtil formats it.
        endTime = DateUtil.formatDateTime((int) (lTime / 1000));
        LogUtil.e("CarePersonImageActivity"," endTime="+endTime);
        text_title = (TextView) findViewById(R.id.text_title);
        if (tab == 0) {
            text_title.setText("关注人员");
        } else if (tab == 1) {
            text_title.setText("关爱人员");
        } else if (tab == 2) {
            text_title.setText("特殊人员");
        }
        //获取抓拍记录
        httpValue();
    }

    private void initView() {
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        // Hidden, so onClick only ever receives the left arrow.
        linear_right.setVisibility(View.GONE);//日历功能
        findViewById(R.id.btn_right).setBackgroundResource(R.mipmap.activity_record_all_image_calendar_icon);

        personId = getIntent().getStringExtra("personId");
        // Read here, before initData chooses the title from it.
        tab = getIntent().getIntExtra("tab", 0);
        gv_image = (GridView) findViewById(R.id.gv_image);
        SharedPreferences UserID = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        orgId = UserID.getString("neworgId", "");
        // The adapter starts with the initial empty list, and later replies reach it through
        // setData.
        adapter = new CarePersonImageAdapter(recoordsList, mContext);
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // recoordsList is the list last passed to setData, so grid positions match it.
                VipCaptureRecordBean.RecordsBean recoordsBean = recoordsList.get(position);
                int captureId = recoordsBean.captureId;
                Intent intent = new Intent(mContext, CarePersonEditeActivity.class);
                // Sent as text because CarePersonEditeActivity reads it with getStringExtra.
                intent.putExtra("captureId", captureId + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left://左边的箭头
                finish();
                break;
        }

    }

    //获取抓拍记录
    private void httpValue() {
        Map<String, String> map = new HashMap<>();
        map.put("startDateTime", startTime);
        map.put("endDateTime", endTime);
        map.put("page", page);
        map.put("size", size);
        map.put("personId", personId);
        map.put("orgId", orgId);
        DialogUtil.showLoadingDialog(mContext);
        httpObject.getCaptureRecord(map).enqueue(new CommonCallback02<VipCaptureRecordBean>() {
            @Override
            public void onSuccess(HttpResult02<VipCaptureRecordBean> data) {
                // A reply without params returns early and keeps the current grid; the loading
                // dialog is closed in onFinal.
                if (data.getParams() == null) {
                    return;
                }
                datas = data.getParams();
                // The field now points at the reply's list instead of the adapter's original one.
                // If records is null, the field becomes null and only the toast appears.
                recoordsList = datas.records;

                if (recoordsList != null) {
                    adapter.setData(recoordsList);
                    // An empty list still reaches setData, which clears the grid, before the toast
                    // is shown.
                    if (recoordsList.size() == 0) ToastUtil.MyToast(mContext, "数据为空");
                } else ToastUtil.MyToast(mContext, "数据为空");
            }

            @Override
            public void onError(HttpResult02<VipCaptureRecordBean> data) {
                super.onError(data);
                ToastUtil.MyToast(mContext, data.getMsg());
            }

            @Override
            public void onFinalFail(int status) {
                super.onFinalFail(status);
                ToastUtil.MyToast(mContext, status + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }
}
