/*
 * New-household registration by phone. An 11-digit entry enables the next button, the code button
 * requests an SMS code through VerifyCodeButton, and next sends phone, code and userId to
 * confirmRandomcode. On success it saves the registration phone, clears registrationUserId, opens
 * SetRealActivity with tab 2, and finishes.
 */
package com.jalrivik.activity.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.widget.VerifyCodeButton;

import java.util.HashMap;
import java.util.Map;

//开门	登记	
public class NewHouseholdRegistrationActivity extends UIActivity implements View.OnClickListener  {

	private TextView text_title;
	private VerifyCodeButton mBtCode;
	private EditText edit_phone, etCode;
	private TextView tvHint; private TextView tvNext;
	
	private String phone;
	private String randomCode;
	/**
	 * Read from the "UserLogin" preferences; an empty string if nothing was stored.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_household_registration);
		initView();
		initData();

	}

	private void initData() {
		SharedPreferences spf = getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
		userId = spf.getString("userId", "");
		
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Exactly 11 characters enables next; a 10- or 12-character entry disables it.
				// Untrimmed length is used here, while onClick trims and checks the format
				// separately.
				int len = s.toString().length();
				if (len == 11) {
					tvNext.setEnabled(true);
				} else {
					tvNext.setEnabled(false);	
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("新住户登记");
		findViewById(R.id.linear_left).setOnClickListener(this);  

		mBtCode = (VerifyCodeButton) getView(R.id.mBtCode);// 验证码获取
		edit_phone = (EditText) getView(R.id.edit_phone);
		etCode = (EditText) getView(R.id.etCode);
		
		tvHint = (TextView) findViewById(R.id.tvHint);
		tvHint.setOnClickListener(this);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvNext.setOnClickListener(this);
		
		setOnClickListener((View.OnClickListener)mContext, R.id.mBtCode);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.linear_left:
			finish();
			break;
			
		// Checks for an empty value, then the format, and returns before any request if either
		// fails.
		case R.id.mBtCode: {
			phone = edit_phone.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.MyToast(mContext, "手机号不能为空！");
				return;
			} else if (!PhoneUtil.isMobileNum(phone)) {
				ToastUtil.MyToast(mContext, "手机号格式不正确！");
				return;
			}
			httpGetCode();
			break;
		}
		
		// The enabled state only checks length, so the format is checked again here; the code is
		// only checked for being non-empty, and the server judges whether it is right.
		case R.id.tvNext:
			phone = edit_phone.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.MyToast(mContext, "手机号不能为空！");
				return;
			} else if (!PhoneUtil.isMobileNum(phone)) {
				ToastUtil.MyToast(mContext, "手机号格式不正确！");
				return;
			}
			
			randomCode = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(randomCode)) {
				ToastUtil.MyToast(mContext, "验证码不能为空");
				return;
			}
			
			httpNext();
			break;
			
		}

	}
	
	private void httpNext() {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("randomCode", randomCode);
		map.put("userId", userId);
		// The request sends the map built by BaseModel.getParam, not the raw map.
		Map<String, String> params = BaseModel.getParam(mContext, map);
		
		DialogUtil.showLoadingDialog(mContext);
		retrofitUtil.getService().confirmRandomcode(params).enqueue(new CommonCallback<Object>() {
			@Override
			public void onSuccess(HttpResult<Object> result) {
				
				// Saves an empty registrationUserId and the verified phone before moving to the
				// next screen.
				DataUtil.saveUserDate("registrationUserId", "");//默认为空
				DataUtil.saveUserDate("registrationPhone", phone + "");
				
				Intent intent = new Intent(mContext, SetRealActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tab", 2);
				intent.putExtras(bundle);
				// tab 2 is passed to SetRealActivity, and this screen finishes right after, so
				// back navigation skips it.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				
				finish();
			}
			@Override
			public void onError(HttpResult<Object> result) {
				super.onError(result);
				ToastUtil.showToast(result.getMsg() + "");
			}
			@Override
			public void onFinalFail(int code) {
				super.onFinalFail(code);
				ToastUtil.MyToast(mContext, code + "：服务器请求失败！");
			}
			@Override
			public void onFinal() {
				super.onFinal();
				// The loading dialog shown in httpNext is dismissed here rather than in each
				// outcome handler.
				DialogUtil.dismissDialog();
			}
		});
	}
	
	private void httpGetCode() {

		// The client version is sent as "a" followed by the app's version name.
		String verstion = "a" + AppVersion.getVersionName(mContext);
		NetWorkHelper.getNetType(mContext);
		String imei = SystemUtil.getImei(mContext);
		long time = DateUtil.getCurrentTimeMillis();

		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("mobile", phone);
		mMap.put("userId", userId);
		mMap.put("clientos", "android");
		mMap.put("clientversion", verstion);
		mMap.put("clientdevid", imei);
		mMap.put("clientts", time + "");// 掉接口用装换时间
		// appName "lh" is added only when url_server equals that exact address; other servers get
		// no appName.
		if (HttpUtil.url_server.equals("https://gov-server.example:8443")) {
			mMap.put("appName", "lh");
		}
		BaseModel.sendRequest(mMap, 0);

		// The button sends the code request itself through retrofitUtil, using the map built
		// above.
		mBtCode.request_verifyCode(mMap, retrofitUtil, null);
	}
}
