/*
 * Lists the floors and rooms of one lock package, named by the lockpackageId extra, page by page,
 * and hands a chosen RoomBean back to the caller. onCreate loads page 1, ScrollLoader requests
 * further pages when the end of the list is reached, and onResult resets the footer and hasMore
 * before appending or replacing rows according to pageNo. The list gets no item click listener
 * here; the result is returned through finishWithRoom.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.RoomParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ChannelListResponse;
import com.jalrivik.ui.MyListView;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.wxue.ui.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.Map;

public class SelectRoomActivity extends BaseActivity implements ResponseCallback {
    private final String className = SelectRoomActivity.class.getName();

    private MyListView listView;

    private BaseListAdapter adapter;

    private boolean hasMore = true;

    private int pageNo = 1;

    private int pageSize = 20;

    private String lockpackageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_lay_select_building);
        // Without this id there is nothing to query, so an empty or absent extra shows a toast and
        // skips both view setup and the request.
        lockpackageId = getIntent().getStringExtra("lockpackageId");
        if (TextUtils.isEmpty(lockpackageId)) {
            ToastUtils.showToast(this, "传参错误！");
        } else {
            initViews();
            loadRooms();
        }
    }

    private void initViews() {
        listView = (MyListView) findViewById(R.id.list_building);
        listView.resetFooter();
        // The building-selection layout and its list id are reused here; the adapter starts with
        // no items.
        adapter = new SelectRoomFloorAdapter(this, this, R.layout.em_row_select_room, null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollLoader());
        DialogHelper.showProgress(this);
    }

    private void showPage(ChannelListResponse pageResponse) {
        if (pageNo > 1) {
            adapter.addItems(pageResponse.getItems());
        } else {
            adapter.setItems(pageResponse.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    private void loadRooms() {
        Map<String, String> params = new HashMap<>();
        params.put("lockpackageId", lockpackageId);
        // Both filters are fixed values and are sent with every page request alongside the paging
        // fields.
        params.put("typefilter", String.valueOf(1));
        params.put("showstatefilter", String.valueOf(3));
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(pageNo));
        ApiClient.request(this, params, new RoomParser(), "/elockpackageroom/queryFloorByLockPackageId.do", this);
    }


    /**
     * Puts the chosen room under roomBean, sets RESULT_OK and closes the activity.
     */
    void finishWithRoom(RoomBean bean) {
        Intent intent = new Intent();
        intent.putExtra("roomBean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(String url, BaseResponse response) {
        DialogHelper.dismissProgress();
        if (response.code == 200) {
            if (url.equals("/elockpackageroom/queryFloorByLockPackageId.do")) {
                listView.resetFooter();
                hasMore = true;
                // Resetting hasMore after a successful reply re-enables ScrollLoader for the page
                // after this one.
                showPage((ChannelListResponse) response);
            }
        } else {
            if (url.equals("/elockpackageroom/queryFloorByLockPackageId.do")) {
                listView.resetFooter();
                hasMore = true;
                // On failure pageNo goes back one step, so the next scroll to the end asks for the
                // same page again; page 1 is never decremented.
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
            // With pageSize 20 and pageNo 2, a request for page 3 needs the last visible row to
            // reach the total row count and the adapter to hold at least 40 items. A second page
            // of fewer than 20 items ends paging.
            int lastVisiblePosition = firstVisibleItem + visibleItemCount;
            int totalPage = lastVisiblePosition / pageSize;
            if ((lastVisiblePosition == totalItemCount) && (totalPage <= pageNo)
                    && hasMore && adapter.getCount() >= pageSize * pageNo) {
                LogUtil.log(className, "已经移动到了listview的最后");
                hasMore = false;
                listView.showFooter();
                pageNo++;
                loadRooms();
            }
        }
    }
}
