/*
 * Shows a paged list of records for one lockgrantId, fetched from the server with signed GET
 * requests through Volley. onCreate builds the views, then initDate reads the intent extras and
 * requests page 1. Each later page is requested by MyOnScrollListener once the user scrolls to the
 * bottom of the list. The recordPeps list is shared with the adapter, and every page is appended
 * to it. countPage is raised before each next-page request and lowered again if that request
 * fails, while finish blocks a second request until both response paths set it back to true.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.adapter.RecordlistAdapter;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ComparatorUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "RecordListActivity";
	private Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	private RequestQueue mQueue;
	private MyListView lv_recordlist;
	private RecordlistAdapter recordlistAdapter;
	/**
	 * Backing list owned jointly with recordlistAdapter; pages are appended here and the adapter
	 * is notified, so this list must not be replaced by a new instance.
	 */
	private ArrayList<RecordPepBean> recordPeps = new ArrayList<RecordPepBean>();
	private String name = null;
	private String lockgrantId = null;
	/**
	 * True when no page request is in flight; the scroll listener only starts a request while this
	 * is true.
	 */
	private boolean finish = true;
	/**
	 * One-based number of the most recently requested page, sent as _pageNo.
	 */
	private int countPage = 1;
	private int pageSize = 20;// 每页记录数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_list);
		mContext = this;
		initView();
		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("开门记录");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		lv_recordlist = (MyListView) findViewById(R.id.lv_recordlist);
		// The footer stays hidden except while a next-page request is running.
		lv_recordlist.hideFooterView();
		recordlistAdapter = new RecordlistAdapter(recordPeps, mContext);
		lv_recordlist.setAdapter(recordlistAdapter);
		lv_recordlist.setOnScrollListener(new MyOnScrollListener());
	}

	private void initDate() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("name")) {
			name = bundle.getString("name");
			title_text.setText(name);
		}
		if (bundle != null && bundle.containsKey("lockgrantId")) {
			lockgrantId = bundle.getString("lockgrantId");
		}

		// The queue must exist before getHttp, which adds its request to mQueue.
		mQueue = Volley.newRequestQueue(mContext);
		DialogUtil.showLoadingDialog(mContext);

		if (recordPeps.size() > 0) {
			recordPeps.clear();
		}
		getHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	public void getHttp() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("lockgrantId", lockgrantId);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		// The signature covers the same three parameters that are put in the query string, so the
		// map and the URL must be kept in step.
		SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
		String sign = signture.doSignature();

		String url = HttpUtil.url + "/elockrecord/queryRecordByLockgrantId.do?lockgrantId=" + lockgrantId
				+ "&_pageSize=" + pageSize + "&_pageNo=" + countPage + "&sign=" + sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				try {
					int statusCode = response.getInt("statusCode");
					if (statusCode == 200) {
						try {
							JSONObject params = response.getJSONObject("params");
							JSONObject data = params.getJSONObject("data");
							JSONArray content = data.getJSONArray("content");
							// An empty page leaves recordPeps unchanged, but the adapter is still
							// notified below.
							if (content.length() > 0) {
								ArrayList<RecordPepBean> rps = new ArrayList<RecordPepBean>();
								for (int i = 0; i < content.length(); i++) {
									JSONObject lockInfo = content.getJSONObject(i);
									String userId = lockInfo.getString("userId"); // 用户ID
									String installDate = lockInfo.getString("installdate");
									String installTime = lockInfo.getString("installtime");
									String lockId = lockInfo.getString("lockId");
									String lockname = lockInfo.getString("lockname");
									String lockgrantId = lockInfo.getString("lockgrantId");
									String roomname = lockInfo.getString("roomname");
									String lockpackagename = lockInfo.getString("lockpackagename");
									String orgname = lockInfo.getString("orgname");
									String username = lockInfo.getString("username");
									String userimage = lockInfo.getString("userimage");
									String imgPath = lockInfo.getString("imgPath");

									RecordPepBean bean = new RecordPepBean(userId, installDate, installTime, lockId,
											lockname, lockgrantId, roomname, lockpackagename, orgname, username,
											userimage, imgPath,
											DateUtil.parseDateTimeToTimestamp(installDate + " " + installTime), null, null);
									rps.add(bean);
									System.out.println("*******************" + rps.size());
								}
								// Each page is sorted on its own before being appended, so the
								// order across pages still follows the order of the server's
								// pages.
								rps = ComparatorUtil.ComparatorToRecordPep(rps);
								recordPeps.addAll(rps);
							}
							recordlistAdapter.notifyDataSetChanged();
						} catch (Exception e) { // 没有数据会抛出异常
							e.printStackTrace();
						}
					} else {
						String msg = response.getString("message");
						ToastUtil.MyToast(mContext, msg);
						// Rolling the page back lets the next scroll to the bottom ask for the
						// same page again, for example page 2 failing returns countPage to 1.
						if (countPage > 1) {
							countPage--;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This is reached for both status branches and when statusCode or message is
				// absent.
				DialogUtil.dismissDialog();
				lv_recordlist.hideFooterView();
				// Runs on every response path, so paging is unblocked even when parsing fails.
				finish = true;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog();
				lv_recordlist.hideFooterView();
				finish = true;
				ToastUtil.MyToast(mContext, "服务器连接失败！");
				LogUtil.i(TAG, "连接失败：" + error);
				// Page 1 is never rolled back to 0, since initDate loads it with countPage at 1.
				if (countPage > 1) {
					countPage--;
				}
			}
		});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(jsonObjectRequest);
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// 可见项+第一项>总数&&用已知的View来判断是否为最后一个view
			LogUtil.i(TAG, "firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = "
					+ visibleItemCount + ",totalItemCount = " + totalItemCount + ",recordPeps.size = " + recordPeps.size());

			// With pageSize 20 and countPage 1, showing items 12 to 19 of 20 gives nowIndex 20,
			// which equals totalItemCount, and NewPageSize 1.
			int nowIndex = firstVisibleItem + visibleItemCount;// 当前索引
			int NewPageSize = nowIndex / pageSize; // 获取到最新一条记录后的页数
			int lastPageSize = NewPageSize;

			// 表格内容是否显示完
			LogUtil.i(TAG,
					nowIndex + "," + totalItemCount + "," + lastPageSize + "," + countPage + "," + finish + ","
							+ (pageSize * countPage));

			// All four must hold: at the bottom, not beyond the current page, idle, and the loaded
			// count fills every requested page; if page 2 returns 15 rows, 35 is less than 40 and
			// paging stops.
			if ((nowIndex == totalItemCount) && (lastPageSize <= countPage) && finish
					&& (recordPeps.size() >= (pageSize * countPage))) {
				LogUtil.i(TAG, "已经移动到了listview的最后");
				finish = false;
				lv_recordlist.showFooterView();
				countPage++;
				getHttp();
			}
		}
	}

}
