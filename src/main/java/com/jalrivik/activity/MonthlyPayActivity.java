/*
 * Pays the monthly fee of one lock grant. initData reads userid and lockgrantId from the extras,
 * creates the Volley queue and calls queryPayInfoAndBalance. That reply fills the fee and balance
 * views and enables submit only when the balance covers the fee. Submit calls insert, a signed
 * GET; on success it writes the new limittime into the locklist and lockgroup tables, broadcasts
 * action.update, sets ECAuthOpenActivity.isUpdate and finishes. On return to this screen, onResume
 * re-queries the balance only when the static isUpdate flag is set.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyPayActivity extends UIActivity implements OnClickListener {
	private static final String TAG = "MonthlyPayActivity";
	/**
	 * Public and static so other code can ask for a refresh; onResume resets it to false before
	 * re-querying, so each time it is set yields one query.
	 */
	public static boolean isUpdate = false;
	Button btn_submit;
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	TextView text_monthly, text_money, text_paytype, text_monthlys;
	private String userid = "";
	private String lockgrantId = "";
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_pay);
		mContext = MonthlyPayActivity.this;

		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("缴费");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_monthly = (TextView) findViewById(R.id.text_monthly);
		text_money = (TextView) findViewById(R.id.text_money);
		text_paytype = (TextView) findViewById(R.id.text_paytype);
		text_paytype.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		text_monthlys = (TextView) findViewById(R.id.text_monthlys);
		text_monthlys.setOnClickListener(this);
	}

	private void initData() {
		// ----获取intent传来的数据----//
		Bundle param = this.getIntent().getExtras();
		if (param != null) {
			if (param.containsKey("userid")) {
				userid = param.getString("userid");
			}
		}
		if (param != null) {
			if (param.containsKey("lockgrantId")) {
				lockgrantId = param.getString("lockgrantId");
			}
		}
		// The static value can outlive an earlier instance, and onResume runs right after
		// onCreate; resetting here keeps a leftover true from sending a second query beside the
		// one below.
		isUpdate = false;
		mQueue = Volley.newRequestQueue(mContext);
		queryPayInfoAndBalance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.text_monthlys:
			// The details screen is given only lockgrantId, which is all its query uses.
			Intent intent = new Intent(mContext, MonthlyDetailsActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("lockgrantId", lockgrantId);
			intent.putExtras(bundle1);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		// text_paytype is visible only when the fee exceeds the balance (see
		// queryPayInfoAndBalance), so this recharge path is offered only while payment is blocked.
		case R.id.text_paytype:
			Intent sendIntent = new Intent(mContext, RechargeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tab", 1);
			sendIntent.putExtras(bundle);
			startActivity(sendIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.btn_submit:
			insert();
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onResume() {
          super.onResume();
          if (isUpdate) {
                isUpdate = false;
                queryPayInfoAndBalance();
          }
    }

	@Override
	protected void onDestroy() {
		mQueue.stop();
		super.onDestroy();
	}

	// 转义SQL字符串字面量中的单引号
	private static String sqlEscape(String value) {
		// Doubles each single quote, e.g. O'Brien becomes O''Brien, so a quote inside an id cannot
		// close the SQL string literal; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * description：智能门锁缴费
	 */
	private void insert() {
		// paytype is "1" here, against "0" in MonthlyGiveActivity; with remark empty the URL
		// carries "&remark=&sign=".
		String paytype = "1";
		String remark = "";
		// 签名
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", userid);
		hashMap.put("lockgrantId", lockgrantId);
		hashMap.put("paytype", String.valueOf(paytype));
		hashMap.put("remark", remark);
		// The signature covers exactly the four parameters also placed in the query string.
		SignatureUtil signatureUtil = new SignatureUtil(hashMap, HttpUtil.token);
		String signStr = signatureUtil.doSignature();

		String url = HttpUtil.url + "/elock/pay/insert.do?userid=" + userid
				+ "&lockgrantId=" + lockgrantId + "&paytype=" + String.valueOf(paytype)
				+ "&remark=" + remark + "&sign=" + signStr;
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
								JSONObject paramsObj = response
										.getJSONObject("params");
								long limittime = 0;
								// limittime stays 0 when the key is absent or JSON null; otherwise
								// long division by 1000 drops the last three digits, e.g.
								// 1700000000123 becomes 1700000000.
								if (!paramsObj.isNull("limittime")) {
									limittime = paramsObj.getLong("limittime") / 1000;
								}

								ToastUtil.MyToast(mContext, "缴费成功！");
								
								// 更新数据库
								String sql = "update locklist set ispay = '1' ,limittime='"
										+ limittime
										+ "' where lockgrantId='"
										+ sqlEscape(lockgrantId)
										+ "'and userId = '"
										+ sqlEscape(userid)
										+ "' ";
								SQLHelper.updateData(sql, mContext);
								
								// 更新数据库
								String sql1 = "update lockgroup set ispay = '1' ,limittime='"
										+ limittime
										+ "' where lockgrantId='"
										+ sqlEscape(lockgrantId)
										+ "'and userId = '"
										+ sqlEscape(userid)
										+ "' ";
								SQLHelper.updateData(sql1, mContext);
								
								//启动广播更新界面
								Intent intent = new Intent();
								// The extra "update" is an empty string; receivers of
								// action.update get it alongside the action.
								intent.setAction("action.update");
								Bundle bundle = new Bundle();
								bundle.putString("update", "");
								intent.putExtras(bundle);
								mContext.sendBroadcast(intent);
								
								// The flag on ECAuthOpenActivity is set, and the local tables
								// updated, before this screen finishes.
								ECAuthOpenActivity.isUpdate = true;
								finish();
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
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
	
	private void queryPayInfoAndBalance() {
		// 签名
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("lockgrantId", lockgrantId);
		SignatureUtil signatureUtil = new SignatureUtil(hashMap, HttpUtil.token);
		String signStr = signatureUtil.doSignature();

		String url = HttpUtil.url + "/elock/grant/queryPayInfoAndBalance.do?lockgrantId=" + lockgrantId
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
								// monthfee and balance are read from the top level of the
								// response, not from params as insert does; get throws
								// JSONException if either key is absent.
								double monthFee = StringUtils.toDoubleOrDefault(response
										.get("monthfee"), 0.0);
								double balance = StringUtils.toDoubleOrDefault(response
										.get("balance"), 0.0);
								text_monthly.setText(String.valueOf(monthFee));
								text_money.setText(String.valueOf(balance));
								// Strictly greater: fee 30.0 with balance 30.0 leaves submit
								// enabled; fee 30.0 with balance 29.5 disables it, swaps the
								// background and shows the recharge link.
								if (monthFee > balance) {
									btn_submit
											.setBackgroundResource(R.drawable.btn3_shape);
									btn_submit.setClickable(false);
									btn_submit.setEnabled(false);
									text_paytype.setVisibility(View.VISIBLE);
								} else {
									btn_submit
											.setBackgroundResource(R.drawable.submit_btn);
									btn_submit.setClickable(true);
									btn_submit.setEnabled(true);
									text_paytype.setVisibility(View.GONE);
								}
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
		// Same policy as insert: 15 s timeout and no retries.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
}
