/*
 * Loads page one of a user's grant tasks from the server and lists them, opening a detail screen
 * when a row is tapped. onCreate builds the views and adapter first, then initData creates the
 * request queue, reads lockgrantId and userId from the intent extras and calls getHttp. A request
 * is sent only when a userId extra exists. getHttp signs the query, and its response callback
 * turns each task into an AAuthBean appended to aAuths, the list the adapter already holds, then
 * refreshes the adapter and hides the loading dialog and list footer.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.jalrivik.adapter.ActivationPepAdapter;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.ui.UIActivity;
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

public class ActivationPep2Activity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "ActivationPep2Activity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private MyListView lv_authlist;
	private RequestQueue mQueue;
	/**
	 * Shared by reference with the adapter, so beans added here show up after notifyDataSetChanged
	 * without handing it a new list.
	 */
	private ArrayList<AAuthBean> aAuths = new ArrayList<AAuthBean>();
	private ActivationPepAdapter authlistAdapter;
	/**
	 * Sent as _pageNo and _pageSize; countPage is only ever set to 1, so each request asks for
	 * page 1 with 20 rows.
	 */
	private int countPage = 1,pageSize = 20;
	/**
	 * lockgrantId is replaced by the intent extra when one is present; taskstate and tasktype go
	 * into every query unchanged.
	 */
	private String taskstate = "",tasktype = "1",lockgrantId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_pep2);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley dispatchers so queued requests are no longer processed once the
		// activity is gone; mQueue is created by initData during onCreate.
		mQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("激活");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		authlistAdapter = new ActivationPepAdapter(aAuths, mContext);
		lv_authlist.setAdapter(authlistAdapter);
		//设置点击事件
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int p,long arg3) {
				// The click position is shifted down by one before indexing aAuths, so p = 1 opens
				// aAuths.get(0).
				int position = p-1;
				Intent intent = new Intent(mContext,ActivationDetailsCSActivity.class);
				Bundle bundle = new Bundle();
				// The bean travels whole as a Serializable extra, so AAuthBean has to stay
				// serializable for the detail screen to receive it.
				bundle.putSerializable("aAuth", aAuths.get(position));
			    intent.putExtras(bundle);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
		});
	}

	private void initData() {
		mQueue = Volley.newRequestQueue(mContext);
		DialogUtil.showLoadingDialog(mContext);
		countPage = 1;
		// Clearing first keeps a repeated initData from appending a second copy of the tasks.
		if(aAuths.size()>0){
			aAuths.clear();
		}
		Bundle bundle = getIntent().getExtras();		
		if (bundle != null && bundle.containsKey("lockgrantId")) {
			lockgrantId = bundle.getString("lockgrantId");
		}
		if (bundle != null && bundle.containsKey("userId")) {
			String userId = bundle.getString("userId");
			// Without a userId extra no request is made.
			getHttp(userId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			return;
		default:
			return;
		}
	}
	public void getHttp(final String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskstate",taskstate);
		map.put("tasktype",tasktype);
		map.put("userId",userId);
		map.put("lockgrantId",lockgrantId);
		map.put("_pageSize",String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		// Signs the same six parameters that are placed in the URL below, so adding or renaming a
		// query parameter has to be done in both places for the sign to cover what is sent.
		SignatureUtil signture = new SignatureUtil(map,HttpUtil.token);
		String sign = signture.doSignature();
		final String url = HttpUtil.url+ "/elock/granttask/queryTaskPageByUserGrant.do?_pageSize="+pageSize+"&_pageNo="+countPage
				+"&taskstate="+taskstate
				+"&tasktype="+tasktype
				+"&lockgrantId="+lockgrantId
				+"&userId="+userId
				+"&sign="+sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							int statusCode = response.getInt("statusCode");
							if (statusCode == 200) {
								JSONObject params = null;
								JSONObject data = null;
								JSONObject lockInfo = null;
								try {
									params = response.getJSONObject("params");
									data = params.getJSONObject("data");
									JSONArray array = data.getJSONArray("content");
									if (array.length() > 0) {
										LogUtil.i(TAG,"*************" + array.length());
										// Each content element becomes one AAuthBean, appended in
										// server order; getString and getInt throw on a missing
										// key, which lands in the inner catch with the rows parsed
										// so far kept.
										for (int i = 0; i < array.length(); i++) {
											lockInfo = array.getJSONObject(i);
											String taskId = lockInfo.getString("taskId");
											String optime = lockInfo.getString("optime");
											// exectype stays -1 when StringUtils.isNull reports
											// the text as null, otherwise it is parsed, e.g. "2"
											// gives 2; a non-numeric value throws into the inner
											// catch.
											int  exectype = -1;
											String e = lockInfo.getString("exectype");
											if(!StringUtils.isNull(e)){
												exectype = Integer.parseInt(e);
											}
											int tasktype = lockInfo.getInt("tasktype");
											int scope = lockInfo.getInt("scope");	
											String orgId = lockInfo.getString("orgId");
											String orgname = lockInfo.getString("orgname");
											String lockpackageId = lockInfo.getString("lockpackageId");
											String lockpackageName = lockInfo.getString("lockpackageName");
											String roomname = lockInfo.getString("roomname");
											// This local shadows the lockgrantId field, so the
											// response never changes the value used in the next
											// query.
											String lockgrantId = lockInfo.getString("lockgrantId");
											int state = lockInfo.getInt("state");
											int finishtype = lockInfo.getInt("finishtype");
											int reason = lockInfo.getInt("reason");
											String reasonother = lockInfo.getString("reasonother");
											String userid = lockInfo.getString("userid");
											String username = lockInfo.getString("username");
											String userimage = lockInfo.getString("userimage");
											String image = lockInfo.getString("image");
											String operator = lockInfo.getString("operator");
											String operatorname = lockInfo.getString("operatorname");
											String groupno = lockInfo.getString("groupno");
											String finishtime = lockInfo.getString("finishtime");
											aAuths.add(new AAuthBean(taskId,optime,exectype,tasktype,scope,orgId,orgname,lockpackageId,lockpackageName,roomname,lockgrantId,state,finishtype,reason,reasonother,userid,username,userimage,image,operator,operatorname,groupno,finishtime));
										}
									}
									// The adapter is refreshed here and again in the catch below,
									// so rows parsed before a failure still appear.
									authlistAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									authlistAdapter.notifyDataSetChanged();
									e.printStackTrace();
								}
							} else {
								String msg = response.getString("message");
								ToastUtil.MyToast(mContext, msg);
							}
							// Footer and loading dialog are cleared whether or not statusCode was
							// 200; the JSONException path repeats this because getInt or
							// getString("message") can throw before this point.
							lv_authlist.hideFooterView();
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							lv_authlist.hideFooterView();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "数据解析失败！");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						lv_authlist.hideFooterView();
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败！");
						LogUtil.i(TAG, "连接失败：" + error);
					}
				});
		// Timeout comes from HttpUtil.timeOut, with Volley's default retry count and backoff
		// multiplier.
		jsonObjectRequest.setRetryPolicy((new DefaultRetryPolicy(
				HttpUtil.timeOut,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
		mQueue.add(jsonObjectRequest);
	}
}
