/*
 * Lists the door-open records for one IC card, fetched 20 per page by card type and UUID. The card
 * comes from the launch intent. queryRecordByUUIDCardtype sends the current page, and onCallBack
 * parses the reply's params, data and content objects by hand into RecordPepBean rows. It sorts
 * each page, then appends it or, on page one, replaces the list. The scroll listener raises
 * countPage and requests the next page once the bottom is reached and the previous page was full.
 * The finish flag holds back overlapping requests until the reply has been handled.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ICRAdapter;
import com.jalrivik.model.ICBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.ComparatorUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IC卡操作-开门记录-IC卡
 */
public class ICRActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "ICRActivity";
    private TextView title_text;
    private LinearLayout linear_left;
    private MyListView lv_authlist;
    private ArrayList<RecordPepBean> recordPeps = new ArrayList<RecordPepBean>();
    private ICBean icBean = null;
    private ICRAdapter adapter;
    /**
     * True while no page request is pending; the scroll listener checks it, and onCallBack
     * restores it on every outcome.
     */
    private boolean finish = true;
    /**
     * One-based page number; raised before a load-more request and rolled back on any failure.
     */
    private int countPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icr);
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("开门记录");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
        lv_authlist.hideFooterView();//隐藏加载更多布局
        adapter = new ICRAdapter(recordPeps, mContext);
        lv_authlist.setAdapter(adapter);
        lv_authlist.setOnScrollListener(new MyOnScrollListener());
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("icBean")) {
            icBean = (ICBean) bundle.getSerializable("icBean");
        }
        // The loading dialog is shown here only for the first page; later pages show the list
        // footer instead, though onCallBack dismisses the dialog every time.
        DialogUtil.showLoadingDialog(mContext);
        queryRecordByUUIDCardtype();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
        }
    }

    private void queryRecordByUUIDCardtype() {
        Map<String, String> params = new HashMap<String, String>();
        // The query is keyed by the card's type and UUID taken from icBean, not by its id.
        params.put("cardtype", icBean.getCardtype());
        params.put("uuid", icBean.getUuid());
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/et2/record/queryRecordByUUIDCardtype.do", this);
    }

    @Override
    public void onCallBack(String strUrl, ResponseBase response) {
        DialogUtil.dismissDialog();
        if (strUrl.equals("/et2/record/queryRecordByUUIDCardtype.do")) {
            if (response.statusCode == 200) {
                try {
                    // Expects the shape params then data then a content array; a missing key
                    // throws JSONException, which is handled below as a failed page.
                    JSONObject params = response.jsonObject.getJSONObject("params");
                    JSONObject datas = params.getJSONObject("data");
                    JSONArray jsonContent = datas.getJSONArray("content");
                    // Page one replaces whatever rows are already shown; later pages append.
                    if (recordPeps.size() > 0 && countPage == 1) {
                        recordPeps.clear();
                    }
                    if (jsonContent.length() > 0) {
                        ArrayList<RecordPepBean> data = new ArrayList<RecordPepBean>();
                        for (int i = 0; i < jsonContent.length(); i++) {
                            JSONObject content = jsonContent.getJSONObject(i);
                            // Every field is read with getString, so a single record missing any
                            // of these keys fails the whole page.
                            String userId = content.getString("userId");
                            String installDate = content.getString("installdate");
                            String installTime = content.getString("installtime");
                            String lockId = content.getString("lockId");
                            String lockName = content.getString("lockname");
                            String lockgrantId = content.getString("lockgrantId");
                            String roomName = content.getString("roomname");
                            String lockPackageName = content.getString("lockpackagename");
                            String orgName = content.getString("orgname");
                            String userName = content.getString("username");
                            String userImage = content.getString("userimage");
                            String imgPath = content.getString("imgPath");
                            String recordType = content.getString("recordType");
                            String trueName = content.getString("truename");

                            // Date and time are joined with a space and converted to a timestamp,
                            // which is stored with the row.
                            RecordPepBean recordPepBean = new RecordPepBean(userId, installDate, installTime, lockId, lockName, lockgrantId, roomName, lockPackageName, orgName, userName, userImage, imgPath, DateUtil.parseDateTimeToTimestamp(installDate + " " + installTime), recordType, trueName);
                            data.add(recordPepBean);
                        }
                        // Sorting covers this page only; earlier pages are not re-sorted with it,
                        // so the order holds within each block of 20.
                        ArrayList<RecordPepBean> data1 = ComparatorUtil.ComparatorToRecordPep(data);//数据排序一下
                        recordPeps.addAll(data1);
                    }
                    // This runs even when the page is empty, so a page-one refresh that returns
                    // nothing leaves a cleared list.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure rolls the page counter back, the same as a server error, so
                    // the next scroll retries that page.
                    if (countPage > 1) {
                        countPage--;
                    }
                    ToastUtil.MyToast(mContext, "数据加载失败");
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Reached after success, parse failure and server error alike, which re-enables scroll
            // loading and hides the footer.
            lv_authlist.hideFooterView();
            finish = true;
        }
    }

    /**
     * 数据加载更多
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Example: first visible 15 and 5 visible give lastId 20 and maxPage 1, so at
            // countPage 1 the outer test passes if the list holds exactly 20 items.
            int lastId = firstVisibleItem + visibleItemCount;
            int maxPage = lastId / pageSize;
            if ((lastId == totalItemCount) && (maxPage <= countPage) && finish) {//加载数据
                // Example: at countPage 2 with 40 records the next page loads; with 33 records the
                // last page was short, so loading stops.
                if (recordPeps.size() >= pageSize * countPage) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");
                    finish = false;
                    lv_authlist.showFooterView();//显示加载更多布局
                    countPage++;
                    queryRecordByUUIDCardtype();
                }
            }
        }

    }
}
