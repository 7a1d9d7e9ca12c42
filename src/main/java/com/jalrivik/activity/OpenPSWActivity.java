/*
 * Shows a menu of four unlock-password actions: setting the gesture pattern, recovering it,
 * setting a numeric password in a dialog, and recovering the numeric password. The numeric dialog
 * is a PayPasswordView inside a DialogWidget, and confirming it calls setPSW, which POSTs the
 * signed password. Numeric recovery starts Find9PSWActivity for a result and reopens the dialog in
 * mode "00" when that activity returns result code 300. mDialogWidget is shared by the click
 * handler, onActivityResult, the dialog callbacks and the success path of setPSW.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.ui.DialogWidget;
import com.jalrivik.ui.PayPasswordView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPSWActivity extends UIActivity implements View.OnClickListener {

	private Context mContext;
	private static final String TAG = "OpenPSWActivity";

	private RequestQueue mQueue;

	// UI相关
	private TextView title_text;// 标题
	private LinearLayout linear_left;// 返回按钮
	private RelativeLayout relative_9psw, relative_find9psw, relative_numpsw,
			relative_findnumpsw;

	/**
	 * Set whenever the numeric dialog opens, and nulled on cancel or after a successful save.
	 */
	private DialogWidget mDialogWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_psw);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatch threads of the queue created in initData.
		mQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("开锁密码");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		relative_9psw = (RelativeLayout) findViewById(R.id.relative_9psw);
		relative_find9psw = (RelativeLayout) findViewById(R.id.relative_find9psw);
		relative_numpsw = (RelativeLayout) findViewById(R.id.relative_numpsw);
		relative_findnumpsw = (RelativeLayout) findViewById(R.id.relative_findnumpsw);

		relative_9psw.setOnClickListener(this);
		relative_find9psw.setOnClickListener(this);
		relative_numpsw.setOnClickListener(this);
		relative_findnumpsw.setOnClickListener(this);

	}

	private void initData() {
		mQueue = Volley.newRequestQueue(mContext);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// A new bundle is made on each click, but only the two recovery rows use it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 九宫格密码
		case R.id.relative_9psw:
			intent = new Intent(mContext, LocusPWActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_find9psw:
			intent = new Intent(mContext, Find9PSWActivity.class);
			// Find9PSWActivity gets tab 9 from this row and tab 8 from relative_findnumpsw.
			bundle.putInt("tab", 9);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_numpsw:
			mDialogWidget = new DialogWidget(
					OpenPSWActivity.this,this.getDecorViewDialog("0"));
			mDialogWidget.show();
			break;
		case R.id.relative_findnumpsw:
			intent = new Intent(mContext, Find9PSWActivity.class);
			bundle.putInt("tab", 8);
			intent.putExtras(bundle);
			// This is the only row started for a result; the request code 200 is never checked.
			startActivityForResult(intent, 200);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回为真，浮窗口
		if (resultCode == 300) {
			mDialogWidget = new DialogWidget(
					OpenPSWActivity.this,this.getDecorViewDialog("00"));
			mDialogWidget.show();
		}
	}
	
	/**
	 * Wires the dialog's callbacks: confirming calls setPSW with the entered password, and
	 * cancelling dismisses the dialog and clears mDialogWidget.
	 */
	protected View getDecorViewDialog(String tab) {
		return PayPasswordView.getInstance(tab,mContext,
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(final String password) {
						setPSW(password);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				}).getView();
	}

	/**
	 * 设置E.T卡开锁密码
	 */
	public void setPSW(final String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userlockpwd", password);
		map.put("userId", MainActivity.userId);
		// The signature covers only the password and userId; sign is added to the same map
		// afterwards, and that whole map becomes the POST body.
		com.jalrivik.util.SignatureUtil signture = new com.jalrivik.util.SignatureUtil(
				map, HttpUtil.token);
		String sign = signture.doSignature();
		map.put("sign", sign);
		// 密码放在POST请求体中，不进URL
		String url = HttpUtil.url
				+ "/etuser/updateyz.do";
		LogUtil.i(TAG, url);
		DialogUtil.showLoadingDialog(mContext);
		MultipartRequest multipartRequest = new MultipartRequest(
				url, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						ToastUtil.MyToast(mContext, "服务器连接失败!");
						DialogUtil.dismissDialog();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						LogUtil.i(TAG, arg0);
						DialogUtil.dismissDialog();
						try {
							JSONObject response = new JSONObject(arg0);
							int statusCode = response.getInt("statusCode");
							if (statusCode == 200) {
								SharedPreferences sharedPre = mContext
										.getSharedPreferences("UserLogin",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPre.edit();
								// Stored in the same UserLogin preferences file where
								// MyLocationActivity keeps the address.
								editor.putString("userlockpwd", password);
								editor.commit();
								ToastUtil.MyToast(mContext, "设置数字密码成功！");
								mDialogWidget.dismiss();
								mDialogWidget = null;
							} else {
								String msg = response.getString("message");
								ToastUtil.MyToast(mContext, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, map);
		// Zero retries means a single attempt, whereas changeAddress in MyLocationActivity allows
		// one retry.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
				HttpUtil.timeOut, 0, 1.0f));
		mQueue.add(multipartRequest);
	}
}
