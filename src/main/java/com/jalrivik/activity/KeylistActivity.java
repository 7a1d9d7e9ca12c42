/*
 * Fetches the current user's records page by page with a signed GET request and shows them in a
 * list. Tapping a row returns that `KeyBean` to the caller under "key" with result code 300. The
 * back button and the back key also return 300, but with no extras. Loading the next page is
 * driven by the scroll listener. It raises `countPage` and calls `queryByParentId` only when no
 * request is in flight (`finish`) and the last page came back full. Each response handler then
 * clears the in-flight state, and every failure path rolls `countPage` back so the same page can
 * be requested again.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.KeyAdapter;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
	 * @Description: 选择钥匙
 */
public class KeylistActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "KeylistActivity";
	Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	MyListView lv_authlist;
	
	/**
	 * Backing list shared with `adapter`; each loaded page is appended, never replaced.
	 */
	ArrayList<KeyBean> keyBeans= new ArrayList<KeyBean>();
	private RequestQueue mQueue;
	KeyAdapter adapter = null;
	
	//分页相关
	boolean finish = true;
	/**
	 * One-based page number sent as `_pageNo`; it is lowered again when a request for a later page
	 * fails.
	 */
	private int countPage = 1;
	private int pageSize = 20; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_keylist);
		
		mContext = this;
		
		initView();
		initDate();
		
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择设备");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		// Hidden at first; it is shown only while a further page is loading.
		lv_authlist.hideFooterView();
		adapter = new KeyAdapter(keyBeans, mContext);
		lv_authlist.setAdapter(adapter);
		lv_authlist.setOnScrollListener(new MyOnScrollListener());
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyBean kb = keyBeans.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("key", kb);
				intent.putExtras(bundle);
				// Same code as the back paths; only this one carries the selected bean.
				setResult(300 , intent);
				finish();
			}

		});
	}

	private void initDate(){
		// 创建请求队列
		mQueue = Volley.newRequestQueue(mContext);
		
		queryByParentId();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
		    Intent intent = new Intent();
		    setResult(300 , intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and returns 300 with an empty intent, like the header back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
		    setResult(300 , intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener{
		/**
		 * 加载数据
		 * firstVisibleItem是用户可以看到的第一个列表的序号，
		 * visibleItemCount则是用户从看到第一个开始，总共能看到的列表数量。
		 * totalItemCount则是这个ListView里面所有Item的数量。
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			 // Example: with `pageSize` 20, first visible 0, 10 visible and 20 total, `allPage` is
			 // 1 and the end of the list is reached. With `countPage` 1 and 20 beans, page 2 is
			 // requested. If page 1 had returned only 15 rows, 15 < 20 and no further page loads.
			 int allPage = (visibleItemCount+firstVisibleItem)/pageSize ; 
			 if((visibleItemCount+firstVisibleItem)==totalItemCount&&allPage<= countPage &&finish) {
				if(keyBeans.size()>=pageSize*countPage){
					LogUtil.i(TAG,"已经移动到了listview的最后");
					// Set before the request so later scroll events at the bottom do not start a
					// second load.
					finish = false;
					lv_authlist.showFooterView();
					countPage++;
					queryByParentId();
				}
			 }
		   	
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	private void queryByParentId(){
		String userId = MainActivity.userId;
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		// The signature covers the same three parameters appended to the URL below, so the values
		// must stay identical.
		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
		StringBuilder postUrlBuilder = new StringBuilder();
		postUrlBuilder.append(HttpUtil.url);
		postUrlBuilder.append("/etuser/queryByParentId.do?");
		postUrlBuilder.append("userId=" + userId);
		postUrlBuilder.append("&_pageSize=" + pageSize);
		postUrlBuilder.append("&_pageNo=" + countPage);
		postUrlBuilder.append("&sign=" + sign);
		String postUrl = postUrlBuilder.toString();
		LogUtil.i(TAG, postUrl);
		
		// 创建Volley的json请求对象
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, postUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG,response.toString());
						
						// response为服务端的响应报文
						try {
							int statusCode  = response.getInt("statusCode");
							if (statusCode==200) {
								try {
									JSONObject paramsJSONObject = response.getJSONObject("params");
									JSONObject usersJSONObject = paramsJSONObject.getJSONObject("users");
									JSONArray jsonArray = usersJSONObject.getJSONArray("content");
									// A missing string field throws and skips the rest of the
									// page. Rows added before it stay in keyBeans and the
									// adapter is still notified of them.
									if(jsonArray.length()>0){
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject user = jsonArray.getJSONObject(i);
											String account = user.getString("account");
											String id = user.getString("id");
											String truename = user.getString("truename");
											String topicname = user.getString("topicname");
											String isactivated = user.getString("isactivated");
											String parentid = user.getString("parentid");
											String relation = user.getString("relation");
											// Numeric fields go through `objToIntOrDefault` with
											// fallback 0, and `validstatus` falls back to 1.
											// `user.get` itself still throws when the key is
											// absent.
											int grantcount = StringUtils.objToIntOrDefault(user.get("grantcount"), 0);
											int lockcount = StringUtils.objToIntOrDefault(user.get("lockcount"), 0);
											int opencount = StringUtils.objToIntOrDefault(user.get("opencount"), 0);
											String createTime = user.getString("createTime");
											String validendtime = user.getString("validendtime");
											int validstatus = StringUtils.objToIntOrDefault(user.get("validstatus"), 1);
											String photourl = user.getString("photourl");
											String mobile = user.getString("mobile");
											KeyBean kb = new KeyBean(account, id, truename, topicname, isactivated, parentid, relation,
													grantcount, lockcount, opencount, createTime, validendtime, validstatus, photourl, mobile);
											
											keyBeans.add(kb);
										}
									}
									
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									adapter.notifyDataSetChanged();
								}
								
							}else{
								// Rolls back so the next scroll to the bottom requests the same
								// page again; page 1 is never lowered.
								if (countPage > 1) {
									countPage--;
								}
								String msg = response.optString("message");
								ToastUtil.MyToast(mContext,msg);
							}
							
							// Runs after both the 200 and non-200 branches, re-enabling paging.
							lv_authlist.hideFooterView();
							finish = true;
							DialogUtil.dismissDialog();
						}  catch (JSONException e) {
							e.printStackTrace();
							if (countPage > 1) {
								countPage--;
							}
							lv_authlist.hideFooterView();
							finish = true;
							DialogUtil.dismissDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext,"服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败："+error);
						// A network failure rolls back the page too, but shows a fixed message
						// instead of the server's.
						if (countPage > 1) {
							countPage--;
						}
						lv_authlist.hideFooterView();
						finish = true;
					}
				});
		// 请求超时时间15s
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		// 添加到请求队列中
		mQueue.add(jsonRequest);
		
	}
	
}
