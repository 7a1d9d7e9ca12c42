/*
 * Lists notices for the user's organisation, fetched one page at a time. loadNotices sends page,
 * pageSize and the org and user ids from the "UserLogin" preferences. onResult replaces the
 * adapter's items for page 1 and appends them for later pages. On failure it steps page back. The
 * scroll listener advances page and clears hasMore while a request is in flight, and onResult sets
 * it again.
 */
package com.jalrivik.chat.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.adapter.NoticeAdapter;
import com.jalrivik.parser.ChatMessageSync;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ImageListResponse;
import com.jalrivik.ui.MyListView;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区公告界面
 *
 */
public class ChatNoticeListActivity extends BaseActivity implements ResponseCallback {
    private final String TAG = ChatNoticeListActivity.class.getName();
    private EaseTitleBar titleBar;
    private MyListView listView;
    private NoticeAdapter noticeAdapter;
    /**
     * Cleared by the scroll listener while a page request is pending, so repeated onScroll calls
     * send it only once.
     */
    private boolean hasMore = true;     //默认还有没有数据
    private int page = 1;               //页数
    private int pageSize = 20;          //每页记录数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_notice_list);
        initViews();
        loadNotices();
    }

    private void initViews() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.em_estate_notice));
        titleBar.setRightLayoutVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new ChatNoticeBackListener(this));

        listView = (MyListView) findViewById(R.id.list_notice);
        listView.resetFooter();
        // Starts with no items; showNotices fills it.
        noticeAdapter = new NoticeAdapter(this,null);
        listView.setAdapter(noticeAdapter);
        listView.setOnScrollListener(new NoticeListScrollListener());
    }

    private void loadNotices(){
        // The progress dialog is shown for every page, and onResult closes it.
        DialogHelper.showProgress(this);

        SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
        Map<String,String> params = new HashMap<String,String>();
        params.put("orgId", prefs.getString("neworgId", ""));
        params.put("userId", prefs.getString("userId", ""));
        params.put("_pageSize", String.valueOf(pageSize));
        // page starts at 1 and is sent as it stands.
        params.put("_pageNo",String.valueOf(page));
        ApiClient.request(this, params,new ChatMessageSync(), "/et2/notice/queryNoticePageByUserOrg.do", this);
    }

    private void showNotices(ImageListResponse response){
        // Page 1 replaces the items so a reload starts over; later pages append.
        if ( page > 1 ){
            noticeAdapter.appendItems(response.getList());
        }else {
            noticeAdapter.setItems(response.getList());
        }
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String url, BaseResponse response) {
        DialogHelper.dismissProgress();
        if ( response.code == 200 ){
            if ( url.equals("/et2/notice/queryNoticePageByUserOrg.do") ){
                listView.resetFooter();
                hasMore = true;
                showNotices((ImageListResponse) response);
            }
        }else{
            if ( url.equals("/et2/notice/queryNoticePageByUserOrg.do") ){
                listView.resetFooter();
                hasMore = true;
                // A failed page is stepped back so the next scroll retries it; page never drops
                // below 1.
                if ( page > 1 ){
                    page --;
                }
            }
            ToastUtils.showToast(ChatNoticeListActivity.this, response.message);
        }
    }

    private final class NoticeListScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int lastItem = firstVisibleItem + visibleItemCount;
            int currentPage = lastItem / pageSize;
            //判断是否滚动到底部
            if ( lastItem == totalItemCount && currentPage <= page && hasMore && noticeAdapter.getCount()>=pageSize*page){
                LogUtil.d(TAG,"已经移动到了listview的最后");
                hasMore = false;
                listView.showFooter();
                page ++;     //先加一页
                loadNotices();
            }
        }
    }


}
