/*
 * Lists convenience phone numbers for an organisation, page by page. initView wires the adapter to
 * handyPhones and chooselist; initDate reads orgId and userId and requests page 1. onCallBack
 * parses each reply, appends the rows to handyPhones and refreshes the list. The scroll listener
 * requests the next page at the end of the list, but only when no request is pending and the pages
 * so far came back full. finish guards against overlapping requests and countPage tracks the page
 * last requested. Tapping a row opens a call dialog, and a row button toggles that position in
 * chooselist.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.HandyPhoneAdapter;
import com.jalrivik.model.HandyPhoneBean;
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

/**便民电话列表界面
 * @ClassName: HandyPhoneActivity
 */
public class HandyPhoneActivity extends UIActivity implements View.OnClickListener,CallBackListener{

    private final String TAG = "HandyPhoneActivity";
    private TextView title_text;
    Context mContext;
    private LinearLayout linear_left, linear_right;
    MyListView lv_list;
    HandyPhoneAdapter adapter;
    ArrayList<HandyPhoneBean> handyPhones = new ArrayList<>();
    /**
     * Holds row positions, not beans, and is shared with the adapter, which reads it to draw the
     * selection.
     */
    ArrayList<Integer> chooselist = new ArrayList<>();
    private String orgId = "",userId = "";
    /**
     * True while no page request is pending; it is set false when a request goes out and true
     * again in onCallBack.
     */
    boolean finish = true;
    /**
     * One-based page number, sent as _pageNo.
     */
    int countPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handy_phone);
        mContext = this;
        initView();
        initDate();
    }

    private void initView(){
        title_text = findViewById(R.id.text_title);
        title_text.setText("便民电话");
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        lv_list = (MyListView) findViewById(R.id.lv_list);
        adapter = new HandyPhoneAdapter(handyPhones, chooselist ,mContext);
        lv_list.setAdapter(adapter);
        lv_list.setOnScrollListener(new MyOnScrollListener());
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, position + "");
                DialogUtil.dialogphone("便民电话", handyPhones.get(position).getCorpname(), handyPhones.get(position).getLinktel(), mContext);
            }
        });
        adapter.setOnBtnItemClickListener(new HandyPhoneAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int position) {
                if (chooselist.contains(position)){
                    // The cast picks List.remove(Object), which removes by value. For example,
                    // with chooselist [5], tapping row 5 empties the list, whereas remove(5) would
                    // treat 5 as an index and throw.
                    chooselist.remove((Integer)position);
                }else {
                    chooselist.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initDate(){
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.containsKey("orgId")) {
            orgId = mBundle.getString("orgId");
        }

        if (mBundle != null && mBundle.containsKey("userId")) {
            userId = mBundle.getString("userId");
        }

        DialogUtil.showLoadingDialog(mContext);
        // Paging state is reset before the first request so the scroll check starts from page 1.
        finish = true;
        countPage = 1;
        getHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.linear_right:
                startActivity(new Intent(mContext, AddHPhoneActivity.class));
                break;
        }
    }

    public void getHttp() {
        Map<String, String> values = new HashMap<>();
        values.put("orgId", orgId);
        values.put("userId",userId);
        values.put("_pageSize", String.valueOf(pageSize));
        values.put("_pageNo", String.valueOf(countPage));
        // The reply arrives in onCallBack tagged with this same path, because this activity is
        // passed as the listener.
        RequestUtil.sendRequest(mContext, values, new ParserBase(),"/et2/btel/queryBTelListByOrgId.do",this);
    }

    @Override
    public void onCallBack(String path, ResponseBase result) {
        // Replies for other paths are ignored, so the dialog, footer and finish flag are handled
        // only for the list request.
        if (path.equals("/et2/btel/queryBTelListByOrgId.do")){
            DialogUtil.dismissDialog();
            if (result.statusCode == 200) {
                try {
                    JSONObject Json = result.jsonObject.getJSONObject("params");
                    JSONArray data = Json.getJSONArray("data");
                    // An empty page appends nothing, but the adapter is still refreshed; the size
                    // check in onScroll then stops any further loading.
                    if (data.length() > 0 ){
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject djson = data.getJSONObject(i);
                            String orgid = djson.getString("orgId");
                            String id = djson.getString("id");
                            // Rows parsed before a failing field stay appended, because each one
                            // is added inside the loop before the exception reaches the catch.
                            int addtype = djson.getInt("addtype");
                            String corpname = djson.getString("corpname");
                            String detaildesc = djson.getString("detaildesc");
                            String keyworddesc = djson.getString("keyworddesc");
                            String linktel = djson.getString("linktel");
                            String picurl = djson.getString("picurl");
                            String lockgrantId = djson.getString("lockgrantId");
                            String validtime = djson.getString("validtime");
                            String createTime = djson.getString("createTime");
                            handyPhones.add(new HandyPhoneBean(orgid, id, addtype, corpname,
                                    detaildesc, keyworddesc, linktel, picurl, lockgrantId,
                                    validtime, createTime));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    ToastUtil.MyToast(mContext, "数据解析失败！");
                }
            } else {
                ToastUtil.MyToast(mContext, result.message);
                // A failed page undoes the increment made in onScroll, so the next scroll to the
                // bottom asks for the same page again; page 1 is never decremented.
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Runs after every reply on this path, success or failure, so a later scroll can send
            // a request again.
            lv_list.hideFooterView();
            finish = true;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Example: with 20 rows loaded and rows 15 to 19 on screen, firstVisibleItem 15 plus 5
            // visible gives 20, and a = 20 / 20 = 1.
            int lastVisibleIndex = firstVisibleItem + visibleItemCount;
            int a = lastVisibleIndex / pageSize;
            // 滑到底部且上一页已加载满时加载下一页
            if (lastVisibleIndex == totalItemCount && a <= countPage) {
                // 20 rows reach 20 × 1, so page 2 is requested. With only 13 rows the page was
                // short, meaning there is no more data, and nothing is sent.
                if (finish && (handyPhones.size() >= pageSize * countPage)) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");
                    // Cleared before the request so that further scroll events during the same
                    // fetch do not send duplicates.
                    finish = false;
                    lv_list.showFooterView();
                    countPage++;
                    getHttp();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }
}
