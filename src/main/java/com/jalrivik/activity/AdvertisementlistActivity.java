/*
 * Shows a paged list of beneficiary records for the lockpackageId passed in the launch extras, and
 * loads more rows as the user scrolls to the bottom. initData reads the id and requests page 1.
 * MyOnScrollListener asks qryAll for the next page once the last row is visible. qryAll posts the
 * id with the page size and number, turns each item of the response's params.data.content array
 * into a MonthlyBean and appends it to monthlys, which the adapter displays. The listener and the
 * callback share the finish flag and countPage: finish stops requests from overlapping, and
 * countPage is rolled back when a page fails.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.AdvertisementlistAdapter;
import com.jalrivik.model.MonthlyBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementlistActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "AdvertisementlistActivity";

    Context mContext ;
    private LinearLayout linear_left;
    private TextView title_text;
    /**
     * Backing list given to the adapter in initView; qryAll clears and appends to this same
     * instance, then calls notifyDataSetChanged.
     */
    private ArrayList<MonthlyBean> monthlys = new ArrayList<>();
    MyListView lv_mylv;
    private AdvertisementlistAdapter adapter;

    private String lockpackageId = "";

    /**
     * True when no page request is in flight; the scroll listener clears it before calling qryAll
     * and the callback sets it back, so scrolling cannot start a second request in the meantime.
     */
    boolean finish = true;

    /**
     * 1-based number of the page last requested, sent as _pageNo; it is raised before a next-page
     * request and lowered again if that request fails.
     */
    private int countPage = 1;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisementlist);
        mContext = this;
        initView();
        initData();
    }

    private void initView(){
        title_text = findViewById(R.id.text_title);
        title_text.setText("广告历史受益人");
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        lv_mylv = findViewById(R.id.lv_mylv);
        adapter = new AdvertisementlistAdapter(monthlys, mContext);
        lv_mylv.setAdapter(adapter);

        lv_mylv.setOnScrollListener( new MyOnScrollListener());
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // i is one past the last visible row, so i == totalItemCount means the end of the list
            // is on screen; mCurrentPage is how many whole pages that index covers.
            int i = firstVisibleItem + visibleItemCount;
            int mCurrentPage = i / pageSize;

            if (i == totalItemCount && mCurrentPage <= countPage) {
                // A further page is requested only if every page so far came back full. Example
                // with pageSize 20: countPage 1 and 20 items gives 20 >= 20, so countPage becomes
                // 2 and page 2 is requested; if page 1 held only 15 items, 15 >= 20 fails and
                // loading stops.
                if (finish && monthlys.size() >= pageSize * countPage) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");
                    finish = false;
                    lv_mylv.showFooterView();
                    // The increment must come before qryAll, because qryAll reads countPage to
                    // build _pageNo.
                    countPage++;
                    qryAll();
                  }
            }
        }
    }

    private void initData(){
        // If no extra is passed, lockpackageId stays empty and the request is still sent with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("lockpackageId")){
                lockpackageId = bundle.getString("lockpackageId");
            }
        }
        qryAll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_left:
                 finish();
                break;
            default:
                break;
        }
    }

    public void qryAll(){

        String request_url = "/elockpackage/adp/qryAll.do";
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("lockpackageId", lockpackageId);
        parames.put("_pageSize", String.valueOf(pageSize));
        parames.put("_pageNo", String.valueOf(countPage));
        // The loading dialog is dismissed at the end of the callback on every path.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, parames, new ParserBase(), request_url, new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase response) {
                if (response.statusCode == 200 ){
                    try {
                        JSONObject obj = response.jsonObject.getJSONObject("params").getJSONObject("data");
                        JSONArray jsonArray=obj.getJSONArray("content");
                        // On page 1 any earlier rows are dropped, so a reload replaces the list
                        // instead of appending to it.
                        if(monthlys.size() > 0 && countPage == 1){
                            monthlys.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString throws if a key is absent, which jumps to the catch;
                                // rows added before the bad item stay in the list.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String beneficiary = jsonObject.getString("beneficiary");
                                String beneficmobile = jsonObject.getString("beneficmobile");
                                String beneficaccount = jsonObject.getString("beneficaccount");
                                String beneficname = jsonObject.getString("beneficname");
                                String beneficphoto = jsonObject.getString("beneficphoto");
                                String benefictime = jsonObject.getString("benefictime");
                                String beneficendtime = jsonObject.getString("beneficendtime");
                                String lastflag = jsonObject.getString("lastflag");
                                String kfgrantid = jsonObject.getString("kfgrantid");
                                String kfuserid = jsonObject.getString("kfuserid");
                                String kfusermemo = jsonObject.getString("kfusermemo");
                                String kfusername = jsonObject.getString("kfusername");
                                monthlys.add(new MonthlyBean(beneficiary,beneficmobile,beneficaccount,beneficname,beneficphoto,benefictime,beneficendtime,lastflag,kfgrantid,kfuserid,kfusermemo,kfusername));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        // Rolls back the page counter only when this page added nothing. Example:
                        // countPage 2 with 20 items gives 20 <= 20, so countPage returns to 1 and
                        // the next scroll to the end requests page 2 again.
                        if (countPage > 1 && monthlys.size() <= pageSize * (countPage - 1)) {
                            countPage--;
                        }
                    }

                }else {
                    ToastUtil.MyToast(mContext, response.message);
                    // A failed page after the first is rolled back so the same page is requested
                    // on the next scroll; countPage never goes below 1.
                    if (countPage > 1) {
                        countPage--;
                    }
                }
                // These steps run after success, parse failure and error status alike, and setting
                // finish re-enables paging.
                DialogUtil.dismissDialog();
                lv_mylv.hideFooterView();
                finish = true;
            }
        });
    }

}
