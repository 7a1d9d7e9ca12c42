/*
 * Shows the payment records of one lock grant in a list. onCreate builds the views and binds an
 * adapter to the shared monthlys list. initDate then reads lockgrantId from the intent extras,
 * creates a Volley queue and sends one signed GET request. The success listener rebuilds monthlys
 * from params.datas and notifies the adapter. Both listeners close the loading dialog that is
 * opened just before the request is queued, and onDestroy stops the queue.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.adapter.MonthlyDetailsAdapter;
import com.jalrivik.model.MonthlyBean;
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

public class MonthlyDetailsActivity extends UIActivity implements OnClickListener {
	private static final String TAG = "MonthlyDetailsActivity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private MyListView lv_mylv;
	/**
	 * The adapter holds this same instance, so the list is only cleared and refilled in place,
	 * never reassigned; notifyDataSetChanged is then enough to redraw it.
	 */
	ArrayList<MonthlyBean> monthlys = new ArrayList<MonthlyBean>();
	MonthlyDetailsAdapter adapter;

	private RequestQueue mQueue;

	/**
	 * Stays empty when the intent carries no such extra, and is then sent as an empty lockgrantId
	 * value in both the signature map and the URL.
	 */
	private String lockgrantId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_details);
		mContext = MonthlyDetailsActivity.this;

		initView();

		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("月租详情");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_mylv = (MyListView) findViewById(R.id.lv_mylv);
		lv_mylv.hideFooterView();
		lv_mylv.setDividerHeight(0);
		// The adapter is created before initDate runs, so the list starts empty and fills only
		// once the request answers.
		adapter = new MonthlyDetailsAdapter(monthlys, mContext);
		lv_mylv.setAdapter(adapter);
	}

	private boolean finish = true;
	private int countPage = 1;
	private int pageSize = 20;
	
	private void initDate() {
		// ----获取intent传来的数据----//
		Bundle param = this.getIntent().getExtras();
		if (param != null) {
			if (param.containsKey("lockgrantId")) {
				lockgrantId = param.getString("lockgrantId");
			}
		}
		// The queue must exist before queryHalfYearPay runs, because that method adds its request
		// to mQueue.
		mQueue = Volley.newRequestQueue(mContext);
		queryHalfYearPay();
	}

	@Override
	protected void onDestroy() {
		// mQueue is assigned only in initDate, so the guard covers a screen destroyed before that
		// point.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * description：查询半年内的缴费记录
	 */
	private void queryHalfYearPay() {
		// 签名
		Map<String, String> hashMap = new HashMap<String, String>();
		// The signature is computed over the same single parameter that the URL carries.
		hashMap.put("lockgrantId", lockgrantId);
		SignatureUtil signatureUtil = new SignatureUtil(hashMap, HttpUtil.token);
		String signStr = signatureUtil.doSignature();

		String url = HttpUtil.url + "/elock/pay/queryHalfYearPay.do?lockgrantId=" + lockgrantId
				+ "&sign=" + signStr;
		LogUtil.i(TAG, url);
		DialogUtil.showLoadingDialog(mContext);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url,
				null, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						DialogUtil.dismissDialog();
						try {
							if (response.getInt("statusCode") == 200) {
								// Clearing first makes a repeated query replace the records
								// instead of appending duplicates; an empty datas array leaves the
								// list empty when the adapter is notified below.
								if (monthlys.size() > 0) {
									monthlys.clear();
								}

								JSONObject paramsObj = response
										.getJSONObject("params");
								JSONArray datasArray = paramsObj
										.getJSONArray("datas");

								if (datasArray.length() > 0) {
									for (int i = 0; i < datasArray.length(); i++) {
										JSONObject obj = datasArray
												.getJSONObject(i);
										// year, month, paytype and paymethod are read with get,
										// which in org.json throws JSONException when the key is
										// absent, ending the loop in the catch below; paytime and
										// payfee are guarded by has and stay 0 when missing.
										int mY = StringUtils.objToIntOrDefault(obj
												.get("year"), 0);
										int mM = StringUtils.objToIntOrDefault(obj
												.get("month"), 0);
										// Unlike the other integer fields, which are given 0,
										// paytype is given 1 as its default.
										int paytype = StringUtils
												.objToIntOrDefault(
														obj.get("paytype"), 1);
										int paymethod = StringUtils.objToIntOrDefault(
												obj.get("paymethod"), 0);
										int paytime = 0;
										if (obj.has("paytime")) {
											paytime = StringUtils
													.toSecondsOrDefault(
															obj.get("paytime"),
															0);
										}
										double payfee = 0;
										if (obj.has("payfee")) {
											payfee = StringUtils.toDoubleOrDefault(obj
													.get("payfee"), 0.0);
										}
										monthlys.add(new MonthlyBean(paytype,
												mY, mM, paymethod, paytime,
												payfee));
									}
								} 
								adapter.notifyDataSetChanged();
							} else {
								String MSG = response.getString("message");
								ToastUtil.MyToast(mContext, MSG);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败：" + error);
					}
				});
		// 15 000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow server gives
		// a single error callback after about 15 seconds instead of repeated sends.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
}
