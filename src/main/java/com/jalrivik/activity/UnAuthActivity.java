/*
 * Lists the current user's unapproved authorization records, 20 per page, adding each new page as
 * the user scrolls to the bottom. The activity is its own request callback.
 * queryGrantHisPageByUser sends the request for countPage. onCallBack appends the reply to aps,
 * which backs the adapter, and allows loading again. The scroll listener advances countPage and
 * triggers the next request. Tapping a row opens UnAuthDetailsActivity with that record as a
 * serializable extra.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrivik.adapter.UnAuthAdapter;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.UnAuthPepsParser;
import com.jalrivik.response.ResAuthPepList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnAuthActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	
	private MyListView						lv_locklist;

	private UnAuthAdapter					unAuthAdapter;
	
	private static final String				TAG				= "UnAuthActivity";

	/**
	 * Backing list shared with unAuthAdapter; the shown code only appends to it, so a clicked
	 * row's position indexes it directly.
	 */
	ArrayList<AuthPepBean>			aps				= new ArrayList<AuthPepBean>();

	/**
	 * False while a page request is in flight and true again once a reply for that interface
	 * arrives, so scrolling cannot send a second request for the same page.
	 */
	private boolean							finish			= true;										// 上拉控制（true为可以，false为不可以）

	private int								countPage		= 1;										// 记录当前第几页

	private int								pageSize		= 20;										// 每页需要显示的条目数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_auth);
		initView();
		initData();
	}

	/**
	 * 初始化样式
	 */
	private void initView() {
		
		((TextView) findViewById(R.id.text_title)).setText("授权未通过");
		findViewById(R.id.linear_left).setOnClickListener(this);
		
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		unAuthAdapter = new UnAuthAdapter(aps,mContext);
		lv_locklist.setAdapter(unAuthAdapter);
		
		lv_locklist.setOnScrollListener(new MyOnScrollListener());

		lv_locklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, UnAuthDetailsActivity.class);
				Bundle args = new Bundle();
				AuthPepBean up = aps.get(position);
				args.putSerializable("authInfo", (Serializable) up);
				intent.putExtras(args);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化数据，从服务获取授权未通过的人
	 */
	private void initData() {
		DialogUtil.showLoadingDialog(mContext);
		queryGrantHisPageByUser();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {

		// 返回
		case R.id.linear_left:
			this.finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 分页获取当前用户授权未通过的记录
	 */
	public void queryGrantHisPageByUser() {
		// The user id is read from a static field on MainActivity, so it must have been set there
		// before this screen loads.
		String userId = MainActivity.userId;
		// 参数
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("status", String.valueOf(0));
		map.put("cardtype", String.valueOf(1));
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, map, new UnAuthPepsParser(), "/et2/grant/queryGrantHisPageByUser.do", this);
	}

	@Override
	public void onCallBack(String interfaceName, ResponseBase response) {
		// 根据接口名称判断用哪种解析类，再将返回结果转成解析类来用
		if (interfaceName.equals("/et2/grant/queryGrantHisPageByUser.do")) {
			DialogUtil.dismissDialog();
			lv_locklist.hideFooterView();
			// The flag is reset on success and failure alike, so a failed page never blocks later
			// scroll loads.
			finish = true;
			if (response.statusCode == 200) {
				ResAuthPepList rap = (ResAuthPepList) response;
				aps.addAll(rap.getContent());
				unAuthAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.MyToast(mContext, response.message);
				// On failure the page counter steps back, so the next scroll to the bottom asks
				// for the same page again; it never drops below 1.
				if (countPage > 1) {
					countPage--;
				}
			}
		}
	}
	
	/**
	 * 滑动到列表底部时加载下一页
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		/**
		 * 滑动状态改变时回调
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * ListView滑动的时候会回调
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// 在屏幕中第一个可见的条目索引值+在屏幕中可见的条目总数
			int endCount = firstVisibleItem + visibleItemCount;
			// Example with pageSize 20 and countPage 1: with 20 rows loaded and rows 12 to 19
			// visible, endCount is 20, which equals totalItemCount, and loadPage is 1. Because aps
			// holds 20 rows, at least 20, page 2 is requested. If page 2 brings only 15 rows, aps
			// holds 35, fewer than 40, and no further page is requested.
			int loadPage = endCount / pageSize;

			if (endCount == totalItemCount && loadPage <= countPage && finish) {
				if (aps.size() >= pageSize * countPage) {
					finish = false;
					lv_locklist.showFooterView();
					countPage++;
					queryGrantHisPageByUser();
				}
			}
		}
	}
	
}
