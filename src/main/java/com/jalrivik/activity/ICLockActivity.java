/*
 * Shows the locks bound to one IC card as a paged list, fetched from the server 20 rows at a time.
 * The card arrives as a serialized ICBean in the launch intent. bindlock sends the card id with
 * the current page number, and onCallBack either replaces the rows (page one) or appends them,
 * then shows or hides the empty-state view. The scroll listener raises countPage and calls
 * bindlock when the last row comes into view, and the finish flag holds back another request until
 * the reply arrives. onResume restarts from page one when the static isUpdate flag is set.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.adapter.ECAdapter;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ICBean;
import com.jalrivik.parser.ECListsParser;
import com.jalrivik.response.ResECList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * IC卡权限-已绑定锁
 */
public class ICLockActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private static final String TAG = "ICLockActivity";
    /**
     * Because it is public and static, code outside this instance can set it; onResume checks it,
     * clears it and reloads page one.
     */
    public static boolean isUpdate = false;
    Context mContext;
    private TextView title_text;
    private LinearLayout lin_nodata, linear_left;//没有锁数据
    private MyListView lv_authlist;
    ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
    /**
     * True while no page request is pending; the scroll listener loads more only while it is true,
     * and onCallBack sets it back to true.
     */
    private boolean finish = true;
    /**
     * One-based page number sent as _pageNo; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int countPage = 1;
    private int pageSize = 20;
    private ECAdapter adapter;
    private RequestQueue mQueue;
    /**
     * Card passed in by the launching screen; its id is the query key, and it is forwarded to the
     * upload and bind screens.
     */
    ICBean icBean = null;
    /**
     * Index of the row whose button was tapped last.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iclock);
        mContext = ICLockActivity.this;
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("读卡器");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);

        lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
        lv_authlist.hideFooterView();//隐藏加载更多布局
        adapter = new ECAdapter(ecBeans, mContext);
        lv_authlist.setAdapter(adapter);
        lv_authlist.setOnScrollListener(new MyOnScrollListener());
        adapter.setOnBtnItemClickListener(new ECAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View view, int position) {
                ICLockActivity.this.position = position;
                ECBean ecBean = ecBeans.get(ICLockActivity.this.position);
                Intent inte = new Intent(mContext, UploadICActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("icBean", icBean);
                bundle.putString("mac", ecBean.getEcmac());
                bundle.putInt("tab", 2);
                inte.putExtras(bundle);
                startActivity(inte);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();//getIntent()表示获得传递过来的信息
        // Without this extra, icBean stays null.
        if (bundle != null && bundle.containsKey("icBean")) {
            icBean = (ICBean) bundle.getSerializable("icBean");//判断传递过来的信息中是否含有“icBean”这个字段
        }
        mQueue = Volley.newRequestQueue(mContext);//创建网络请求队列对象
        bindlock();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.linear_right:
                Intent inte = new Intent(mContext, ICBindLockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("icBean", icBean);
                inte.putExtras(bundle);
                startActivityForResult(inte, 200);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so one request produces one reload. finish is set to false so
        // scrolling cannot start a second load while page one is fetched again.
        if (isUpdate) {
            isUpdate = false;
            finish = false;
            countPage = 1;
            bindlock();
        }
    }

    @Override
    public void onCallBack(String strUrl, ResponseBase response) {
        DialogUtil.dismissDialog();
        if (strUrl.equals("/elock/icid/queryIcidLockByIcdPage.do")) {
            if (response.statusCode == 200) {
                ResECList ecList = (ResECList) response;
                // Page one replaces the old rows and later pages append. For example, a refresh
                // with 20 rows on screen clears them before the new 20 are added.
                if (ecBeans.size() > 0 && countPage == 1) {
                    ecBeans.clear();
                }
                ecBeans.addAll(ecList.getContent());
                // An empty result after a page-one reply means the card has no locks, so the
                // empty-state view is shown instead of the list.
                if (ecBeans.size() == 0) {
                    adapter.notifyDataSetChanged();
                    lin_nodata.setVisibility(View.VISIBLE);
                    // The footer is hidden and finish is reset here, before this early return.
                    lv_authlist.hideFooterView();
                    finish = true;
                    return;
                } else {
                    adapter.notifyDataSetChanged();
                    lin_nodata.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
                // The scroll listener raised countPage before sending, so stepping back lets the
                // next scroll retry the same page. The guard keeps the counter at 1 or above.
                if (countPage > 1) {
                    countPage--;
                }
            }
            lv_authlist.hideFooterView();
            finish = true;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Example: with 20 rows loaded, first visible 12 and 8 visible, lastId is 20 and
            // maxPage is 1. If 20 equals totalItemCount and countPage is 1, the outer test passes.
            int lastId = firstVisibleItem + visibleItemCount;
            int maxPage = lastId / pageSize;
            if ((lastId == totalItemCount) && (maxPage <= countPage) && finish) {//加载数据
                // The next page is requested only while every earlier page came back full. With 20
                // per page, 40 rows at countPage 2 load page 3, but 35 rows mean the last page was
                // short, so nothing more is requested.
                if (ecBeans.size() >= pageSize * countPage) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");
                    finish = false;

                    lv_authlist.showFooterView();//显示加载更多布局
                    countPage++;
                    bindlock();
                }
            }


        }


    }

    private void bindlock() {
        // With an empty card id, no request is sent and no loading dialog is shown.
        if (StringUtils.isEmpty(icBean.getId())) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("icd", icBean.getId());
        params.put("_pageSize", String.valueOf(pageSize));
        // The page size and page number together select the slice, so page 3 asks for rows 41 to
        // 60.
        params.put("_pageNo", String.valueOf(countPage));
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ECListsParser(), "/elock/icid/queryIcidLockByIcdPage.do", this);
    }
}
