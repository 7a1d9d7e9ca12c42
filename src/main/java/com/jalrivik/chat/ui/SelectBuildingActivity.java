/*
 * Shows a paged list of buildings for the logged-in user's organisation and returns the tapped one
 * to the calling activity. The first page is requested right after the views are set up.
 * ScrollLoader asks for the next page when the list is scrolled to its end, and onResult appends
 * or replaces rows depending on pageNo. The scroll listener and the reply handler share pageNo and
 * hasMore: the listener advances pageNo and clears hasMore, and the reply sets hasMore back and,
 * on failure, steps pageNo back.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jalrivik.activity.R;
import com.jalrivik.model.BuildingInfo;
import com.jalrivik.parser.PagedLockListParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.PageResponse;
import com.jalrivik.ui.MyListView;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.wxue.ui.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.Map;

public class SelectBuildingActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallback {

    private final String className = SelectBuildingActivity.class.getName();

    private MyListView listView;

    private BaseListAdapter adapter;

    /**
     * False only while a next-page request is in flight, so repeated onScroll calls at the list
     * end do not send the same page twice.
     */
    private boolean hasMore = true;

    /**
     * 1-based number of the most recently requested page, sent as _pageNo.
     */
    private int pageNo = 1;

    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_lay_select_building);
        initViews();
        loadPage();
    }

    private void initViews() {
        listView = (MyListView) findViewById(R.id.list_building);
        listView.resetFooter();
        // Starts with no items; the first successful reply fills it through setItems.
        adapter = new SelectBuildingAdapter(this, this, R.layout.em_row_select_building, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ScrollLoader());
        // The dialog is shown here only for the first load; later pages show the list footer
        // instead, and onResult dismisses the dialog for every reply.
        DialogHelper.showProgress(this);
    }

    private void loadPage() {
        SharedPreferences preferences = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        // Falls back to an empty string when no organisation id has been stored, and the request
        // is still sent with that value.
        String org_id = preferences.getString("neworgId", "");
        Map<String, String> params = new HashMap<>();
        params.put("org_id", org_id);
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(pageNo));
        ApiClient.request(this, params, new PagedLockListParser(), "/elockpackage/queryELockPkgPage.do", this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The BuildingInfo at the tapped row goes back under the key buildingUnit with RESULT_OK,
        // and the activity closes.
        intent.putExtra("buildingUnit", (BuildingInfo) adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPage(PageResponse pageResponse) {
        // Page 1 replaces whatever is shown and later pages append. For example, after replies for
        // pages 1 and 2 of 20 items each, the adapter holds 40.
        if (pageNo > 1) {
            adapter.addItems(pageResponse.getItems());
        } else {
            adapter.setItems(pageResponse.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String url, BaseResponse response) {
        DialogHelper.dismissProgress();
        if (response.code == 200) {
            if (url.equals("/elockpackage/queryELockPkgPage.do")) {
                listView.resetFooter();
                hasMore = true;
                showPage((PageResponse) response);
            }
        } else {
            if (url.equals("/elockpackage/queryELockPkgPage.do")) {
                listView.resetFooter();
                // hasMore is restored even on failure so that scrolling to the end can try again.
                // pageNo is stepped back so the retry asks for the same page, and it never drops
                // below 1.
                hasMore = true;
                if (pageNo > 1) {
                    pageNo--;
                }
            }
            ToastUtils.showToast(this, response.message);
        }
    }


    /** Requests the next page once the last loaded item is visible. */
    private final class ScrollLoader implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Example with pageSize 20 and pageNo 1: a first visible row of 12 and 8 visible rows
            // give lastVisiblePosition 20, which equals a total of 20. totalPage 1 is not above
            // pageNo, and 20 items meet the 20 * 1 threshold, so page 2 is requested.
            int lastVisiblePosition = firstVisibleItem + visibleItemCount;
            int totalPage = lastVisiblePosition / pageSize;
            // The count test stops paging after a short page. If page 1 held only 15 items, 15 <
            // 20 fails, and no further page is requested.
            if ((lastVisiblePosition == totalItemCount) && (totalPage <= pageNo)
                    && hasMore && adapter.getCount() >= pageSize * pageNo) {
                LogUtil.log(className, "已经移动到了listview的最后");
                hasMore = false;
                listView.showFooter();
                pageNo++;
                loadPage();
            }
        }
    }
}
