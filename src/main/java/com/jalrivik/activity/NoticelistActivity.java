/*
 * Shows a paged list of notices for the grant carried in the "cs" extra and the current
 * organisation, 20 per page. The first page is requested from initDate; later pages come from the
 * scroll listener once the user reaches the bottom and the last page came back full. The finish
 * flag keeps one page request in flight at a time, and the callback resets it, hides the footer
 * and rolls countPage back on error. The static isUpdate flag makes onResume reload from page 1,
 * and the right header button opens NoticeActivity with the same grant id.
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

import com.jalrivik.adapter.NoticelistAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.NoticeBean;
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

public class NoticelistActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG="NoticelistActivity";
	private LinearLayout linear_left,linear_right;
	private TextView title_text;
	private Context mContext;
	MyListView lv_list;
	ArrayList<NoticeBean> noticeBeans = new ArrayList<NoticeBean>();
	NoticelistAdapter adapter=null;
	/**
	 * Static so it can be set without a reference to this screen; onResume reloads page 1 when it
	 * is true and clears it.
	 */
	public static boolean isUpdate=false;

	/**
	 * False while a next-page request is pending, which stops the scroll listener from sending it
	 * again on every scroll event.
	 */
	boolean finish = true;//判断是不是结束状态
	int countPage = 1;//页数
	private int pageSize = 20;
	
	/**
	 * Must arrive in the "cs" extra, since both the request and the right button call
	 * getLockgrantId on it.
	 */
	private CSBean authInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticelist);
		mContext=this;
		initView();
		initDate();
	}
	
	private void initView() {
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("物业公告");
		linear_left=(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right=(LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);
		lv_list=(MyListView) findViewById(R.id.lv_list);
		lv_list.hideFooterView();//隐藏底部
		adapter=new NoticelistAdapter(noticeBeans,mContext);
		lv_list.setAdapter(adapter);
		lv_list.setOnScrollListener(new MyOnScrollListener());
	}

	private void initDate() {
		Bundle bundle = getIntent().getExtras();//注意接收
		if (bundle != null) {			
			if (bundle.containsKey("cs")) {				
				authInfo = (CSBean) bundle.getSerializable("cs");//这个属性传递的是对象
			}
		}
		// Clearing isUpdate here stops the onResume that follows onCreate from sending a second
		// first-page request.
		isUpdate=false;
		countPage=1;
		DialogUtil.showLoadingDialog(mContext);
		queryNoticePageByUserOrg();//首次请求
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).finish();
			break;
		case R.id.linear_right:
			Intent intent=new Intent(mContext,NoticeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("kfgrantid", authInfo.getLockgrantId());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {// 更新数据
		super.onResume();
		if(isUpdate){
			isUpdate=false;
			countPage=1;
			DialogUtil.showLoadingDialog(mContext);
			queryNoticePageByUserOrg();
		}
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Index just past the last visible row; it equals totalItemCount only when the bottom
			// of the list is on screen.
			int lastitem = firstVisibleItem + visibleItemCount;
			int ifUpdate = lastitem / pageSize;

			// Example: countPage 1 with 20 rows, first visible 12 and 8 visible gives lastitem 20,
			// equal to the total, and ifUpdate 1; the list holds 20, at least 20 × 1, so page 2 is
			// requested. Had page 1 returned 15 rows, 15 < 20 would stop paging.
			if (lastitem == totalItemCount && ifUpdate <= countPage) {
				if (finish)
					if (noticeBeans.size() >= pageSize * countPage) {
						LogUtil.i(TAG, "已经移动到了listview的最后");
						finish = false;
						lv_list.showFooterView();						
						// Incremented before the request so it asks for the next page; a failed
						// response decrements it again.
						countPage++;
						queryNoticePageByUserOrg();
						
					}

			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}


	private void queryNoticePageByUserOrg() {
		String lockgrantId = authInfo.getLockgrantId();
		String orgId = FragmentLife.orgId;

		Map<String, String> map = new HashMap<String, String>();
		map.put("kfgrantId", lockgrantId);
		map.put("orgId", orgId);		
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, map, new ParserBase(),
				"/et2/notice/queryNoticePageByKfgrantOrg.do", new CallBackListener() {
					@Override
					public void onCallBack(String result, ResponseBase response) {
						DialogUtil.dismissDialog();//结束加载进度
						if (response.statusCode == 200) {
							// Only a page-1 response replaces the list; later pages are appended
							// to it.
							if (noticeBeans.size() > 0 && countPage == 1) {
								noticeBeans.clear();//清空集合
							}
							try {
								final JSONObject params = response.jsonObject.getJSONObject("params");
								// 信息的详细数据
								final JSONObject datas = params.getJSONObject("data");
								// 信息列表
								final JSONArray jsonarray = datas.getJSONArray("content");								
								if (jsonarray.length() > 0) {
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject obj = jsonarray.getJSONObject(i);
										String kfgrantid = obj.getString("kfgrantid");
										String useraccount = obj.getString("useraccount");
										String userId = obj.getString("userId");
										String userimg = obj.getString("userimg");
										int isreal = obj.getInt("isreal");
										String username = obj.getString("username");
										String usermemo = obj.getString("usermemo");
										String id = obj.getString("id");
										String text_content = obj.getString("text_content");
										String photo_url = obj.getString("photo_url");
										String createTime = obj.getString("createTime");
										NoticeBean noticebean=new NoticeBean(kfgrantid, useraccount,
												userId, userimg, isreal, username, usermemo,
												id, text_content, photo_url, createTime);
										noticeBeans.add(noticebean);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Outside the try, so rows parsed before a JSON error are still shown.
							adapter.notifyDataSetChanged();//刷新数据
						} else {
							ToastUtil.MyToast(mContext, response.message);
							// Undoes the scroll listener's increment so the same page is asked for
							// on the next scroll; page 1 is never decremented.
							if (countPage > 1) {
								countPage--;
							}
						}
						lv_list.hideFooterView();
						// Re-enables paging after every response, whether it succeeded or failed.
						finish=true;
					}
				});

	}

}
