/*
 * Second step of password recovery, which resets the password with an SMS code for an account and
 * phone number passed in from the previous screen. On opening, a 60-second countdown locks the
 * "get code" link, a Volley queue is created, and an SMS receiver is registered. That receiver
 * pulls a code out of incoming messages and, through a main-thread Handler, fills it into the code
 * field. Resending uses a signed GET request, and the reset itself uses a signed multipart POST.
 * On success, this screen and FindPSWActivity.instance are both closed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新输入密码，根据验证码
 */
public class FindPSW2Activity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "FindPSW2Activity";
	private Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	private TextView text_second;
	private EditText edit_password, edit_usernum, edit_code;
	private Button btn_submit;
	/**
	 * Both usernum and phone come only from the extras; the request uses usernum even if
	 * edit_usernum is edited.
	 */
	private String usernum = null;
	private String phone = null;
	/**
	 * psw and code are captured from the fields when submit is pressed, just before they are
	 * validated and sent.
	 */
	private String psw = null;
	private String code = null;
	private RequestQueue mQueue;
	/** 发送验证码倒计时类 */
	private TimeCount time;
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	/**
	 * Written by the SMS receiver and read by the handler; if a broadcast holds several codes, the
	 * last one found is kept.
	 */
	private String strContent;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw2);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("找回密码");
		text_second = (TextView) findViewById(R.id.text_second);
		text_second.setOnClickListener(this);
		linear_left.setOnClickListener(this);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_usernum = (EditText) findViewById(R.id.edit_usernum);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("usernum")) {
			usernum = bundle.getString("usernum");
			if(StringUtils.isNotEmpty(usernum)) {
				edit_usernum.setText(usernum);
			}
			phone = bundle.getString("phone");
		}
		// 60000 ms in total with 1000 ms ticks, started at once, so the resend link stays locked
		// for the first minute.
		time = new TimeCount(60000, 1000);
		time.start();
		// One queue serves both requests of this screen.
		mQueue = Volley.newRequestQueue(mContext);
		// Created during onCreate on the main thread, so handleMessage can touch edit_code; the
		// message number 1 is never read.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				edit_code.setText(strContent);
			}
		};
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest possible priority for this filter, so the receiver is ranked first among
		// ordered receivers of this action.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// 使用getExtras（）方法获取收到短信的数据,返回值Object数组
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				// 使用循环获取Object数组中的数据,一次性可以收到多条短信的数据
				for (Object obj : pdusObj) {
					// 短信msg内容
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
					// 短信内容
					String message = sms.getMessageBody();
					LogUtil.i(TAG, "message received");
					// 短信的来源
					String from = sms.getOriginatingAddress();
					LogUtil.i(TAG, "from" + from);
					// 把信息的有效性再做一遍判断
					if (StringUtils.isNotEmpty(from)) {
						String code = PhoneUtil.patternCode(message);
						if (StringUtils.isNotEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}

			}
		};
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_second:
			getResetPwdVaildCode2();
			break;
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.btn_submit:
			psw = edit_password.getText().toString();
			code = edit_code.getText().toString();
			if (StringUtils.isEmpty(psw) || StringUtils.isEmpty(usernum) || StringUtils.isEmpty(code)) {
				ToastUtil.MyToast(mContext, "密码或验证码不能为空！");
			} else {
				resetPwdByVaildCode();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching text_second after the screen is gone.
		time.cancel();
		unregisterReceiver(smsReceiver);
	}
	
	/** 发送验证码 */
	private void getResetPwdVaildCode2() {
		String clientos = "android";
		// The version name gets an "a" prefix before it is signed and sent.
		String clientversion = "a" + AppVersion.getVersionName(mContext);
		String clientnet = NetWorkHelper.getNetType(mContext);
		String clientdevid = SystemUtil.getImei(mContext);
		int childtype = 3;
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", usernum);
		map.put("mobile", phone);
		map.put("childtype", String.valueOf(childtype));
		map.put("clientos", clientos);
		map.put("clientversion", clientversion);
		map.put("clientnet", clientnet);
		map.put("clientdevid", clientdevid);
		// The signature covers all seven parameters with HttpUtil.token. Only account and mobile
		// are URI-encoded in the URL, while the signature is computed over their raw values.
		String sign = new SignatureUtil(map, HttpUtil.token).doSignature();
		// 请求url
		String url = HttpUtil.url + "/etuser/getResetPwdVaildCode2.do?account="
				+ Uri.encode(usernum) + "&mobile=" + Uri.encode(phone) + "&childtype=" + childtype
				+ "&clientos=" + clientos + "&clientversion=" + clientversion
				+ "&clientnet=" + clientnet + "&clientdevid=" + clientdevid
				+ "&sign=" + sign;
		LogUtil.i(TAG, url);

		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							int status = response.getInt("statusCode");
							if (status == 200) {
								ToastUtil.MyToast(mContext, "验证码已发送至你的预留手机！");
								// On success the countdown is restarted from the full 60 seconds,
								// which locks the link again.
								time.start();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							// The loading dialog is dismissed on every path: success, server
							// error, bad JSON and network failure.
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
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
		// Each request gets a 15-second timeout, zero retries and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	

	/** 重置密码 */
	private void resetPwdByVaildCode() {
		int childtype = 3;
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", usernum);
		map.put("vaildCode", code);
		map.put("newPwd", psw);
		map.put("childtype", String.valueOf(childtype));
		// The signature is computed over the four form fields before sign itself is added, so it
		// never covers itself.
		String sign = new SignatureUtil(map, HttpUtil.token).doSignature();
		// The sign value then travels in the same form as the fields it signs.
		map.put("sign", sign);
		// 请求url，新密码等参数放在 POST 表单里，不进地址
		String url = HttpUtil.url + "/etuser/resetPwdByVaildCode.do";
		LogUtil.i(TAG, HttpUtil.url + "/etuser/resetPwdByVaildCode.do");

		DialogUtil.showLoadingDialog(mContext);
		// The multipart request takes the error listener first, then the success listener, then
		// the form map.
		MultipartRequest request = new MultipartRequest(url,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败：" + error);
					}
				}, new Response.Listener<String>() {

					@Override
					public void onResponse(String reply) {
						LogUtil.i(TAG, reply);
						try {
							JSONObject response = new JSONObject(reply);
							int status = response.getInt("statusCode");
							if (status == 200) {
								ToastUtil.MyToast(mContext, "密码修改成功！");
								// The earlier recovery screen is closed through its static
								// instance if it is still alive.
								if (FindPSWActivity.instance != null) {
									FindPSWActivity.instance.finish();
								}
								((Activity) mContext).overridePendingTransition(
										R.anim.base_slide_remain, R.anim.base_slide_right_in);
								((Activity) mContext).finish();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							// On success this runs after finish() has been requested, which still
							// clears the dialog.
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}

					}

				}, map);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	
	/**
	 * 计数器，控制获取验证码文字内容
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			text_second.setText("获取验证码");
			text_second.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			text_second.setClickable(false);
			// Integer division truncates: 59999 ms left shows "59s后获取".
			text_second.setText(millisUntilFinished / 1000 + "s后获取");
		}
	}
}
