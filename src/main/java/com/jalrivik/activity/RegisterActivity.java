/*
 * A registration screen that collects a phone number, an SMS code and a password, then registers
 * and logs in over signed HTTP requests. getRandomcode2 asks the server to send a code and, on
 * statusCode 200, starts a 60-second TimeCount that keeps text_second from sending again. While
 * the screen is alive, smsReceiver reads incoming SMS, pulls a code out with PhoneUtil.patternCode
 * and hands it through handler so edit_code is filled on the main thread. Submitting calls
 * regByRandomcode, and its success chains into login(), which writes the returned profile to the
 * "UserLogin" preferences and opens MainActivity. The receiver and timer are created in initData
 * and released in onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RegisterActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "RegisterActivity";
	/**
	 * Set in onCreate to the screen created most recently, so other code can reach it statically.
	 */
	public static RegisterActivity instance;
	private LinearLayout linear_left;// 返回键
	private TextView text_right, title_text;
	private ImageView img_lookpsw;
	private TextView text_useStatement;
	private ImageView img_isAgree;
	private LinearLayout linear_isAgree;
	private EditText edit_phone;
	private TextView text_second;
	EditText edit_code;
	private EditText edit_password;
	private Button btn_submit;
	private TextView text_phone;
	/**
	 * Gate checked on submit for the terms agreement; it starts true.
	 */
	private boolean isLook = true;
	TimeCount time;
	private IntentFilter filter;
	private BroadcastReceiver smsReceiver;
	private String code;
	/**
	 * Last code extracted from an SMS; the receiver writes it and handler reads it when filling
	 * edit_code.
	 */
	String strContent;
	Handler handler;
	private Context mContext;
	/**
	 * Filled from the form on submit and read again by login(), so the login sends the same
	 * credentials that were just registered.
	 */
	String phone = null, psw = null;
	/**
	 * Whether the password is shown as plain text; img_lookpsw toggles it.
	 */
	private boolean islook = false;
	private String imsi = null;
	private RequestQueue mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		instance = this;
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("完成");
		text_right.setTextColor(Color.parseColor("#0000FF"));
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("用户注册");
		text_right.setOnClickListener(this);
		linear_left.setOnClickListener(this);
		img_lookpsw = (ImageView) findViewById(R.id.img_lookpsw);
		text_useStatement = (TextView) findViewById(R.id.text_useStatement);
		text_useStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		img_isAgree = (ImageView) findViewById(R.id.img_isAgree);
		linear_isAgree = (LinearLayout) findViewById(R.id.linear_isAgree);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		img_lookpsw.setOnClickListener(this);
		linear_isAgree.setOnClickListener(this);
		text_second = (TextView) findViewById(R.id.text_second);
		text_second.setOnClickListener(this);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_phone.setOnClickListener(this);
	}

	private void initData() {
		// 60 s countdown with 1 s ticks; onTick shows whole seconds, so 45500 ms left displays
		// "45s后获取".
		time = new TimeCount(60000, 1000);
		mQueue = Volley.newRequestQueue(mContext);
		// Created on the main thread, so handleMessage updates edit_code on the UI thread even
		// though the receiver runs elsewhere; the message number 1 is not inspected.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				edit_code.setText(strContent);
			}
		};
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);// 设置最高优先级

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intentt) {
				Bundle bundle = intentt.getExtras();
				Object[] object = (Object[]) bundle.get("pdus");// 提取短信消息
				for (Object objects : object) {
					SmsMessage message = SmsMessage.createFromPdu((byte[]) objects);
					String content = message.getMessageBody();// 获取发送内容
					LogUtil.i(TAG, "message" + content);
					// 发送人手机号
					String from = message.getOriginatingAddress();
					LogUtil.i(TAG, "from" + from);
					if (StringUtils.isNotEmpty(from)) {
						String code = PhoneUtil.patternCode(content);// 获取短信中的验证码
						if (StringUtils.isNotEmpty(code)) {
							// add code to editText
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};

		// Paired with unregisterReceiver in onDestroy; the two must stay together or the receiver
		// outlives the screen.
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the title-bar button and the submit button run the same checks in order: phone and
		// password, then code, then the agreement gate.
		case R.id.text_right :
		case R.id.btn_submit :
			phone = edit_phone.getText().toString();
			psw = edit_password.getText().toString();
			code = edit_code.getText().toString();
			if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(psw)) {
				ToastUtil.MyToast(this, "手机号或密码不能为空！");
			} else if (StringUtils.isEmpty(code)) {
				ToastUtil.MyToast(this, "验证码不能为空！");
			} else if (isLook) {
				regByRandomcode();
			} else {
				ToastUtil.MyToast(this, "请阅读《使用条款和隐私政策》，并勾选！");
			}
			break;
		case R.id.img_lookpsw:
			// Switches between masked and plain password display and swaps the icon to match.
			if (islook) {
				img_lookpsw.setImageResource(R.mipmap.lookpsw);
				islook = false;
				edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				islook = true;
				img_lookpsw.setImageResource(R.mipmap.lookpsw_h);
				edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.text_phone:
			PhoneUtil.callPhone("01000000000", mContext);
			break;
		case R.id.linear_isAgree:
			// Opens the user agreement page in DisclaimerActivity, passing the page address and
			// title as extras.
			String url = HttpUtil.url + "/apk/registerelief.html";
			Intent intent = new Intent(mContext, DisclaimerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", "小石回家用户协议");
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.linear_left:
			// Runs the transition and then finishes this screen.
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			finish();
			break;
		case R.id.text_second:
			String s = text_second.getText().toString();
			// Acts only while the label reads the idle text; during the countdown TimeCount
			// replaces the label, so taps are ignored until onFinish restores it.
			if (s.equals("获取验证码")) {
				phone = edit_phone.getText().toString();
				if (StringUtils.isEmpty(phone)){
					ToastUtil.MyToast(this, "手机号不能为空！");
				}else if (!PhoneUtil.isMobileNum(phone)) {
					ToastUtil.MyToast(this, "手机号格式不正确！");
				}else {
					getRandomcode2();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Drives the resend label on text_second; started only after the server accepts a code request
	 * and cancelled in onDestroy.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			text_second.setText("获取验证码");
			text_second.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			text_second.setText((millisUntilFinished / 1000) + "s后获取");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		time.cancel();
	}
	
	//获取验证码
	public void getRandomcode2() {
		// The version carries a lowercase "a" here, while login() uses an uppercase "A".
		String version = "a" + AppVersion.getVersionName(mContext); 
		String type = NetWorkHelper.getNetType(mContext);
		String imei = SystemUtil.getImei(mContext);
		
		Map<String, String> sign = new HashMap<String, String>();
		sign.put("mobile", phone);
		sign.put("childtype", String.valueOf(3));
		sign.put("clientos", "android");
		sign.put("clientversion",version);
		sign.put("clientnet", type);
		sign.put("clientdevid", imei);

		// Signed over the same six parameters that go into the query string, keyed with
		// HttpUtil.token; the server checks the sign against these values.
		String signature = new SignatureUtil(sign, HttpUtil.token).doSignature();
		
		String url = HttpUtil.url + "/etuser/getRandomcode2.do?mobile="+phone
				+"&childtype=3&clientos=android&clientversion="+version+"&clientnet="+type
				+"&clientdevid="+imei+"&sign=" + signature;
		LogUtil.i(TAG, url);
		DialogUtil.showLoadingDialog(mContext);
		// On statusCode 200 the countdown starts; any other code shows the server's message, and a
		// missing statusCode raises JSONException and shows the generic data error.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtil.i(TAG, jsonObject.toString());
				DialogUtil.dismissDialog();
				try {
					int stastuCode = jsonObject.getInt("statusCode");
					if (stastuCode == 200) {
						time.start();
					}else {
						String message = jsonObject.getString("message");
						ToastUtil.MyToast(mContext, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.MyToast(mContext, "服务器返回数据异常！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
				DialogUtil.dismissDialog();
			}
		});
		// 15 s timeout with 0 retries, so each tap sends at most one request.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
	
	public void regByRandomcode() {
		String jsonstr = "";
		// Stored in the field and sent as simcardno in the registration data.
		imsi = SystemUtil.getImsi02(mContext);

		// All registration fields travel as one JSON string under "data"; the signature covers
		// only that entry.
		Map<String, String> parms = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("account", phone);
			json.put("password", psw);
			json.put("randomcode", code);
			json.put("mobile", phone);
			json.put("email", "");
			json.put("simcardno", imsi);  
			json.put("childtype", 3);
			jsonstr = json.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		parms.put("data", jsonstr);
		// Computed before "sign" is added, so the signature never covers itself.
		String sign = new SignatureUtil(parms, HttpUtil.token).doSignature();
		parms.put("sign", sign);
		String url = HttpUtil.url + "/etuser/regByRandomcode.do";
		// the request data holds the password, so only the endpoint is logged
		LogUtil.i(TAG, HttpUtil.url + "/etuser/regByRandomcode.do");
		DialogUtil.showLoadingDialog(mContext);
		// On success the loading dialog stays open because login() continues the flow; its
		// callbacks dismiss it.
		MultipartRequest jsonRequest = new MultipartRequest(url,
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
							int stastuCode = response.getInt("statusCode");
							// Registration success leads straight into login with the same phone
							// and password.
							if (stastuCode == 200) {
								// 注册成功执行登录操作
								login();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
								DialogUtil.dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}
					}
				}, parms);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
	
	void login() {
		String imei = SystemUtil.getImei(mContext);
		// Topic name is the device id followed by the child type, so IMEI "12345" gives "123453".
		String topicname = imei+"3";
		String clientVision = "A" + AppVersion.getVersionName(mContext);
		
		Map<String, String> sign = new HashMap<String, String>();
		sign.put("account", phone);
		sign.put("password", psw);
		sign.put("topicname", topicname);
		sign.put("childtype", String.valueOf(3));
		sign.put("clientversion", clientVision);

		// Signed over the five login fields, then added to the same map that is sent as the
		// request body.
		String signature = new SignatureUtil(sign, HttpUtil.token).doSignature();
		sign.put("sign", signature);

		String loginUrl = HttpUtil.url + "/etuser/login.do";
		
		// the login data holds the password, so only the endpoint is logged
		LogUtil.i(TAG, HttpUtil.url + "/etuser/login.do");
		
		MultipartRequest jsonRequest = new MultipartRequest(loginUrl,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						DialogUtil.dismissDialog();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String reply) {
						LogUtil.i(TAG, reply);
						DialogUtil.dismissDialog();
						try {
							JSONObject object = new JSONObject(reply);
							int stastuCode = object.getInt("statusCode");
							if (stastuCode == 200) {
								// Profile fields sit under params.data; any missing key throws
								// JSONException before commit, so no preferences are written and
								// the generic error is shown.
								JSONObject jsonObject = object.getJSONObject("params");
								JSONObject json = jsonObject.getJSONObject("data");
								final String id = json.getString("id");
								final String pk_org = json.getString("pk_org");
								final String topicname = json.getString("topicname");
								final String username = json.getString("username");
								final int sex = json.getInt("sex");
								final String city = json.getString("city");
								final String birthday = json.getString("birthday");
								final String address = json.getString("address");
								final String usersign = json.getString("usersign");
								String photoUrl = json.getString("photourl");
								final String account = json.getString("account");
								final String userlocknine = json.getString("userlocknine");
								final String userlockpwd = json.getString("userlockpwd");
								final String simcardno = json.getString("simcardno");
								final int grantcount = json.getInt("grantcount");
								// certstatus falls back to 0 when the value cannot be read as an
								// int.
								final int certstatus = StringUtils.objToIntOrDefault(json.get("certstatus"), 0);
								final String truename = json.getString("truename");
								// Strips stray double quotes from the photo URL; the result is not
								// stored here.
								photoUrl=photoUrl.replaceAll("\"", "");
								SharedPreferences preferences = getSharedPreferences(
										"UserLogin", MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putBoolean("loginZD", true);// 是否是自动登录
								editor.putBoolean("isRemember", true);
								editor.putString("username", username);
								editor.putInt("sex", sex);
								editor.putString("city", city);
								editor.putString("birthday",birthday);
								editor.putString("address", address);
								editor.putString("usersign", usersign);
								// account and loginname hold the typed phone, while etnum holds
								// the server's account field.
								editor.putString("account", phone);
								editor.putString("etnum", account);
								editor.putString("loginname", phone);
								editor.putString("password", psw);
								editor.putString("userlocknine", userlocknine);
								editor.putString("userlockpwd", userlockpwd);
								editor.putBoolean("isLogin", true);
								editor.putBoolean("islogin", true);
								editor.putBoolean("isFirstIn", false);
								editor.putString("userId", id);
								editor.putString("topicname", topicname);
								editor.putString("orgId", pk_org);
								editor.putString("neworgId", "");
								editor.putString("neworgname", "");
								editor.putString("imsi", simcardno);
								editor.putInt("grantcount", grantcount);
								editor.putInt("certstatus", certstatus);
								editor.putString("truename", truename);
								editor.putString("headicon", "");
								// Read from params, not from params.data.
								editor.putString("__loginRandomcode", jsonObject.getString("__loginRandomcode"));
								editor.putInt("msgnum", 0);
								// commit writes synchronously, so MainActivity sees the new login
								// state as soon as it starts.
								editor.commit();

								// Closes a login screen left in the back stack so that Back does
								// not return to it after registering.
								if (LoginActivity.instance != null) {
									LoginActivity.instance.finish();
								}
								Intent intent = new Intent(mContext,MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								startActivity(intent);
								((Activity) mContext).overridePendingTransition(
										R.anim.base_slide_right_in,
										R.anim.base_slide_remain);
								((Activity) mContext).finish();
							} else {
								String message = object.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}
					}
				}, sign);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jsonRequest);
	}
}
