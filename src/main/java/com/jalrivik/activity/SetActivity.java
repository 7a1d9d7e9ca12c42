/*
 * A settings screen that shows the stored name, user number and avatar from the "UserLogin"
 * preferences and opens a different screen for each row tapped. It also handles signing out in
 * three ways. A server logout clears the stored login flags, then opens LoginActivity and finishes
 * MainActivity and CSActivity. Switching account only finishes those screens. The exit button
 * clears loginZD locally and opens LoginActivity. The avatar and name views are kept in static
 * fields so other classes can update them, and onDestroy clears those fields only when they still
 * belong to this instance.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.ui.EscDialog;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "SetActivity";
	private Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	private Button btn_esc;
	/**
	 * These are static so other classes can update the avatar and name directly. They point at the
	 * views of the most recently created SetActivity, and are null once it is destroyed.
	 */
	public static ImageView image_set_head;
	public static TextView text_username;
	private TextView text_userid;
	private RelativeLayout relative_my, relative_msg, relative_mode, relative_safe, relative_about, relative_location,
			relative_auth, relative_esc;
	private SharedPreferences sharedPre;
	/**
	 * Both are read from preferences in initData; etnum is sent to the server as the logout
	 * account, while account is only forwarded to the safety settings screen.
	 */
	private String account = null, etnum = null;
	private RequestQueue mQueue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// A newer SetActivity may already have stored its own views in the statics; the context
		// check keeps this instance from clearing them.
		if (image_set_head != null && image_set_head.getContext() == this) {
			image_set_head = null;
		}
		if (text_username != null && text_username.getContext() == this) {
			text_username = null;
		}
		// mQueue is only created by logout, so it can still be null here; stopping it halts
		// dispatch of any request still queued.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("设置");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		btn_esc = (Button) findViewById(R.id.btn_esc);
		btn_esc.setOnClickListener(this);

		image_set_head = (ImageView) findViewById(R.id.image_set_head);
		text_username = (TextView) findViewById(R.id.text_username);
		text_userid = (TextView) findViewById(R.id.text_userid);

		relative_my = (RelativeLayout) findViewById(R.id.relative_my);
		relative_my.setOnClickListener(this);
		relative_msg = (RelativeLayout) findViewById(R.id.relative_msg);
		relative_msg.setOnClickListener(this);
		relative_mode = (RelativeLayout) findViewById(R.id.relative_mode);
		relative_mode.setOnClickListener(this);
		relative_safe = (RelativeLayout) findViewById(R.id.relative_safe);
		relative_safe.setOnClickListener(this);
		relative_about = (RelativeLayout) findViewById(R.id.relative_about);
		relative_about.setOnClickListener(this);
		relative_location = (RelativeLayout) findViewById(R.id.relative_location);
		relative_location.setOnClickListener(this);
		relative_auth = (RelativeLayout) findViewById(R.id.relative_auth);
		relative_auth.setOnClickListener(this);
		relative_esc = (RelativeLayout) findViewById(R.id.relative_esc);
		relative_esc.setOnClickListener(this);
	}

	private void initData() {
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String username = sharedPre.getString("username", "");
		account = sharedPre.getString("account", "");
		etnum = sharedPre.getString("etnum", "");
		// When a value is empty, the layout's default text is left in place.
		if (!StringUtils.isNull(username)) {
			text_username.setText(username);
		}
		if (!StringUtils.isNull(etnum)) {
			text_userid.setText(etnum);
		}
		String headicon = sharedPre.getString("headicon", "");
		// The stored avatar is a string that BitmapUtil turns back into a Bitmap.
		if (StringUtils.isNotEmpty(headicon)) {
			Bitmap bitmap = BitmapUtil.convertStringToIcon(headicon);
			image_set_head.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_my: // 我的信息
			Intent my = new Intent(mContext, MyInfoActivity.class);
			startActivity(my);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_msg: // 消息设置
			Intent msg = new Intent(mContext, SetMsgActivity.class);
			startActivity(msg);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_mode: // 切换模式
			Intent mode = new Intent(mContext, SetModeActivity.class);
			startActivity(mode);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_safe: // 安全设置
			Intent safe = new Intent(mContext, SetSafeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("account", account);
			bundle.putString("etnum", etnum);
			safe.putExtras(bundle);
			startActivity(safe);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_about: // 关于
			Intent about = new Intent(mContext, SetAboutActivity.class);
			startActivity(about);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_location: // 我的位置
			Intent map = new Intent(mContext, LockShowMapActivity.class);
			Bundle bundle_location = new Bundle();
			// The map screen receives tab set to 1.
			bundle_location.putInt("tab", 1);
			map.putExtras(bundle_location);
			startActivity(map);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_auth: // 请求授权信息
			Intent auth = new Intent(mContext, SetAuthActivity.class);
			startActivity(auth);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.relative_esc: // 退出
			// For type "1" the listener logs out through the server, while "2" only finishes the
			// open screens and leaves the preferences unchanged.
			EscDialog.OnEscClickListener lis = new EscDialog.OnEscClickListener() {

				@Override
				public void getText(String type, int which) {
					if (type == "1") {
						// 退出登录
						logout();
					} else if (type == "2") {
						// 切换账号
						MainActivity.instance.finish();
						if (CSActivity.instance != null) {
							CSActivity.instance.finish();
						}
						((Activity) mContext).finish();
					}
				}
			};
			Dialog dialog = new EscDialog(mContext, lis, R.style.auth_dialog);
			dialog.show();
			break;
		// Unlike logout, this path sends no request and clears only loginZD, not islogin.
		case R.id.btn_esc:
			SharedPreferences sharedPre = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
			Editor editor = sharedPre.edit();
			editor.putBoolean("loginZD", false);
			// commit writes synchronously, so the flag is stored before LoginActivity starts.
			editor.commit();
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			MainActivity.instance.finish();
			((Activity) mContext).finish();
			break;
		case R.id.linear_left: // 返回
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// One request queue is created on the first logout call and reused after that.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}

		Map<String, String> map = new HashMap<String, String>();
		// The user number goes in as the account parameter, and childtype is fixed at 3 both in
		// the signed map and in the URL.
		map.put("account", etnum);
		map.put("childtype", String.valueOf(3));
		SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
		String sign = signture.doSignature();

		String url = HttpUtil.url + "/etuser/logout.do?account=" + etnum + "&childtype=3" + "&sign=" + sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				try {
					int statusCode = response.getInt("statusCode");
					if (statusCode == 200) {
						// Uses the sharedPre field that initData set, so logout depends on
						// initData having run first.
						Editor editor = sharedPre.edit();
						editor.putBoolean("loginZD", false);
						editor.putBoolean("islogin", false);
						editor.commit();

						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
						MainActivity.instance.finish();
						if (CSActivity.instance != null) {
							CSActivity.instance.finish();
						}
						((Activity) mContext).finish();
					} else {
						// On a non-200 status the server message is shown, and the screen and the
						// stored preferences stay as they were.
						String msg = response.getString("message");
						ToastUtil.MyToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure only a toast is shown, and the login state is left
				// unchanged.
				ToastUtil.MyToast(mContext, "服务器连接失败！");
				LogUtil.i(TAG, "连接失败：" + error);
			}
		});
		// HttpUtil.timeOut replaces Volley's default initial timeout, while the retry count and
		// backoff stay at Volley's defaults.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(jsonObjectRequest);
	}
}
