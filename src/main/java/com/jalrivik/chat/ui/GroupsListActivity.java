/*
 * Shows the chat groups of the logged-in account, as fetched from the server. initViews attaches
 * an adapter with no data, wires the refresh, click and touch listeners and shows a progress
 * dialog; loadGroups then sends the stored "etnum" account with type "0". onResult fills the
 * adapter with the returned entries and stops the swipe spinner when pullRefresh is true.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ConfigEntry;
import com.jalrivik.parser.GroupListHandler;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.TagListResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.wxue.common.adapter.BaseListAdapter;
import com.wxue.common.adapter.CommonViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupsListActivity extends BaseActivity implements ResponseCallback{
	private ListView listView;
	GroupsAdapter groupAdapter;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * onResult stops the swipe spinner only while this is true, on both success and failure.
	 */
	boolean pullRefresh=false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_fragment_groups);
		initViews();
		loadGroups();
	}


	private void initViews(){
		listView = (ListView) findViewById(R.id.list);
		// The adapter starts with null data; showGroups supplies the entries later.
		groupAdapter =new GroupsAdapter(this, R.layout.em_row_group,null);
		listView.setAdapter(groupAdapter);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new GroupsRefreshListener(this));
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));

		// The progress dialog opens here, before loadGroups runs, and is dismissed in onResult.
		DialogHelper.showProgress(this);
	}
	/**
	 * 加载群聊列表
	 */
	final void loadGroups() {
		SharedPreferences userInfoSP = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

		Map<String, String> params = new HashMap<>();
		// The account comes from the stored "etnum" value, which is an empty string when nothing
		// is stored.
		params.put("useraccount",userInfoSP.getString("etnum",""));
		params.put("type","0");

		ApiClient.request(this, params, new GroupListHandler(), "/chat/group/queryByType.do", this);
	}

	/**
	 * Replaces the adapter's data with the response's tag entries and redraws the list.
	 */
	private void showGroups(final TagListResponse tagList)
	{
		groupAdapter.setData(tagList.getTags());
		groupAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Only code 200 with the query request type fills the list; any other code stops the spinner
	 * and toasts the server's message.
	 */
	@Override
	public void onResult(String requestType, BaseResponse response) {
		DialogHelper.dismissProgress();

		if(response.code==200) {
			if (requestType.equals("/chat/group/queryByType.do")) {
				showGroups((TagListResponse) response);
				if(pullRefresh)
					refreshLayout.setRefreshing(false);
			}
		}else{
			if(pullRefresh)
				refreshLayout.setRefreshing(false);
			ToastUtils.showToast(GroupsListActivity.this,response.message);
		}
	}

	/**
	 * Each row shows only the entry's value in the name view.
	 */
	class GroupsAdapter extends BaseListAdapter<ConfigEntry> {

		public GroupsAdapter(Context context, int layoutId, List<ConfigEntry> data) {
			super(context, layoutId, data);
		}

		@Override
		protected void convert(CommonViewHolder holder, ConfigEntry item, int position) {
			holder.setText(R.id.name,item.getValue());
		}
	}
}
