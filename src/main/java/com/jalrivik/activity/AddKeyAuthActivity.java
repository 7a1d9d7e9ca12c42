/*
 * Lets the user pick a key holder from KeylistActivity and sends a signed grant request for a lock
 * package to the server. onCreate opens the list at once with request code 200 and reads
 * lockpackageId, roomid and authtype from the launching intent. A result code of 300 carrying a
 * "key" extra stores the picked KeyBean and fills both text boxes, and the submit button depends
 * on that state. Submitting builds a parameter map, signs it with SignatureUtil and
 * HttpUtil.token, and issues one Volley GET. A statusCode of 200 sets FragmentAuth.isUpdate and
 * closes the screen, and the queue created in initData is stopped in onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddKeyAuthActivity extends UIActivity implements OnClickListener {
	private final static String TAG = "AddKeyAuthActivity";
	Context mContext;
	// 自定义标题栏
	private TextView title_text;
	private LinearLayout linear_left;
	private RelativeLayout relative_id;
	private View view_id;
	private RelativeLayout relative_name;
	private EditText edit_id, edit_name;
	private Button btn_submit;

	private String lockpackageId;
	/**
	 * Defaults to an empty string, so the parameter map and URL get "" rather than null when the
	 * intent has no roomid extra.
	 */
	private String roomid="";
	/**
	 * Set only by onActivityResult; it stays null until a pick arrives, which the submit check
	 * relies on.
	 */
	private KeyBean key = null;
	// RequestQueue投放着请求队列
	private RequestQueue mQueue;
	/**
	 * Stays 0 when the launching intent has no authtype extra, and is sent as grantway.
	 */
	private int authtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_key_auth);
		mContext = this;
		Intent intent = new Intent(mContext, KeylistActivity.class);
		// The list starts before the views are bound; its result comes back later through
		// onActivityResult, when edit_id and edit_name already exist.
		startActivityForResult(intent, 200);
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("增加钥匙");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		relative_id = (RelativeLayout) findViewById(R.id.relative_id);
		relative_name = (RelativeLayout) findViewById(R.id.relative_name);
		relative_id.setOnClickListener(this);
		relative_name.setOnClickListener(this);
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_name = (EditText) findViewById(R.id.edit_name);
		view_id = (View) findViewById(R.id.view_id);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		// getExtras returns null for an intent without extras, hence the null checks before each
		// lookup.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("lockpackageId")) {
				lockpackageId = bundle.getString("lockpackageId");
			}
		}
		if (bundle != null) {
			if (bundle.containsKey("roomid")) {
				roomid = bundle.getString("roomid");
			}
		}
		if (bundle != null) {
			if (bundle.containsKey("authtype")) {
				authtype = bundle.getInt("authtype");
			}
		}
		// This queue is the one addgrant4ys adds to and onDestroy stops.
		mQueue = Volley.newRequestQueue(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.relative_name:
			// Reopens the list so a different key can be chosen; the new result replaces key and
			// both text fields.
			Intent intent = new Intent(mContext, KeylistActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.btn_submit:
			// addgrant4ys reads fields from key without a null check, so a key picked in the
			// list is required here as well.
			if (StringUtils.isValidString(edit_id.getText().toString()) && key != null) {
				addgrant4ys(key);
			} else {
				ToastUtil.MyToast(mContext, "设备不能为空！");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 300 is acted on; any other code, such as RESULT_CANCELED from backing
		// out of the list, leaves the previous key and text unchanged.
		switch (resultCode) {
		case 300:
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.containsKey("key")) {
				key = (KeyBean) bundle.getSerializable("key");
				edit_id.setText(key.getTopicname());
				edit_name.setText(key.getTruename());
			} else {
				// A 300 result without a "key" extra closes this screen as well.
				finish();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stopping the queue halts its dispatchers once the screen is destroyed.
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void addgrant4ys(KeyBean key) {
		String useraccount = key.getAccount();
		String username = key.getTruename();
		String contactway = key.getMobile();
		// Both timestamps come from the current time in epoch seconds; the int cast holds while
		// the count stays below 2,147,483,647.
		String vaildTime = DateUtil.formatDateTimePlus((int) (System
				.currentTimeMillis() / 1000L));
		String vaildTime2 = DateUtil.formatDateTime((int) (System
				.currentTimeMillis() / 1000L));

		// The signature is computed over these nine entries together with HttpUtil.token, and the
		// result is appended to the URL as sign.
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		params.put("useraccount", useraccount);
		params.put("grantway", String.valueOf(authtype));
		params.put("username", username);
		params.put("vaildTime", vaildTime2);
		params.put("vaildnum", "0");
		params.put("roomid", roomid);
		params.put("contactway", contactway);
		params.put("masteruserId", MainActivity.userId);
		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
		String url = HttpUtil.url + "/elock/grant/addgrant4ys.do?lockpackageId="
				+ lockpackageId + "&useraccount="+ useraccount + "&username=" + StringUtils.urlEncode(username) + "&vaildTime="
				+ vaildTime + "&contactway="+ contactway + "&grantway=" + authtype + "&roomid="+ roomid + "&masteruserId="
				+ MainActivity.userId + "&vaildnum=0&sign="+ sign;
		LogUtil.i(TAG, url);
		// The loading dialog is dismissed on every path of both listeners: success, a non-200
		// status, a JSON parse failure and a network error.
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							// If statusCode or message is missing from the response, getInt or
							// getString throws, so the catch branch shows the failure toast.
							if (response.getInt("statusCode") == 200) {
								ToastUtil.MyToast(mContext, "授权成功！");
								FragmentAuth.isUpdate = true;
								((Activity) mContext).finish();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "授权失败！");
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
		// The timeout is 15000 ms with 0 retries and a 1.0 multiplier, so there is one attempt,
		// and the error listener fires if no answer arrives in about 15 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
}
