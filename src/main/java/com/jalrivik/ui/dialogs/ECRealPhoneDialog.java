package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.CSActivity;
import com.jalrivik.activity.R;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies the card holder's mobile in the staff card flow: the staff asks the server to text a code
 * to the number (/accesscard/wy/getKfAuthUserVaildCode.do), and only a code the server confirms
 * (/etuser/confirmVaildCode.do) reports the number, with tab 0. Cancel reports tab 1 and no number.
 * isNoPhone (foreign holders) only changes the wording: the number may be the domestic inviter's.
 */
public class ECRealPhoneDialog extends Dialog implements View.OnClickListener, CallBackListener {
	/** smstype of the staff-sent code, as the send path files it. */
	public static final int SMS_KF_AUTH_USER = 4;

	private Context context;
	private OnECRealPhoneClickListener mListener;
	private boolean isNoPhone;
	private EditText edit_phone;
	private EditText edit_code;
	private TextView text_get_code;
	/** The number the last code went to; the code only proves that number. */
	private String sentPhone;
	/** The number of the send request in flight. */
	private String pendingPhone;
	private CountDownTimer timer;

	public interface OnECRealPhoneClickListener {
		void getText(String text, int tab);
	}

	public ECRealPhoneDialog(Context context, OnECRealPhoneClickListener listener, int theme, boolean isNoPhone) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
		this.isNoPhone = isNoPhone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ec_real_phone);
		init();
	}

	public void init() {
		TextView text_title = (TextView) findViewById(R.id.text_title);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		text_get_code = (TextView) findViewById(R.id.text_get_code);
		text_get_code.setOnClickListener(this);
		findViewById(R.id.relative_ok).setOnClickListener(this);
		findViewById(R.id.relative_no).setOnClickListener(this);
		if (isNoPhone) {
			text_title.setText("验证国内邀请人或本人手机号");
			edit_phone.setHint("输入国内邀请人或本人手机号");
		} else {
			text_title.setText("验证手机号");
			edit_phone.setHint("输入手机号");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_get_code:
			// Ignored while the resend countdown runs.
			if (timer != null) {
				return;
			}
			String phone = edit_phone.getText().toString().trim();
			if (!checkPhone(phone)) {
				return;
			}
			sendCode(phone);
			break;
		case R.id.relative_ok:
			String mobile = edit_phone.getText().toString().trim();
			if (!checkPhone(mobile)) {
				return;
			}
			String code = edit_code.getText().toString().trim();
			if (sentPhone == null || !sentPhone.equals(mobile)) {
				ToastUtil.MyToast(context, "请先获取验证码！");
				return;
			}
			if (StringUtils.isEmpty(code)) {
				ToastUtil.MyToast(context, "验证码不能为空！");
				return;
			}
			confirmCode(mobile, code);
			break;
		case R.id.relative_no:
			mListener.getText("", 1);
			dismiss();
			break;
		}
	}

	private boolean checkPhone(String phone) {
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.MyToast(context, "手机号不能为空！");
			return false;
		}
		if (!PhoneUtil.isMobileNum(phone)) {
			ToastUtil.MyToast(context, "手机号格式不正确！");
			return false;
		}
		return true;
	}

	private void sendCode(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("kfgrantid", CSActivity.authInfo.getLockgrantId());
		map.put("kfuserid", SharedPreUtil.init(context).getString("userId", ""));
		map.put("mobile", phone);
		DialogUtil.showLoadingDialog(context);
		sentPhone = null;
		pendingPhone = phone;
		RequestUtil.sendRequest(context, map, new ParserBase(), "/accesscard/wy/getKfAuthUserVaildCode.do", this);
	}

	private void confirmCode(String phone, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", phone);
		map.put("childtype", String.valueOf(3));
		map.put("smstype", String.valueOf(SMS_KF_AUTH_USER));
		map.put("vaildCode", code);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, map, new ParserBase(), "/etuser/confirmVaildCode.do", this);
	}

	@Override
	public void onCallBack(String url, ResponseBase response) {
		if (url.equals("/accesscard/wy/getKfAuthUserVaildCode.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				sentPhone = pendingPhone;
				ToastUtil.MyToast(context, "验证码已发送");
				startCount();
			} else {
				ToastUtil.MyToast(context, response.message);
			}
		} else if (url.equals("/etuser/confirmVaildCode.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				mListener.getText(sentPhone, 0);
				dismiss();
			} else {
				ToastUtil.MyToast(context, response.message);
			}
		}
	}

	private void startCount() {
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				text_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				text_get_code.setText("获取验证码");
				timer = null;
			}
		};
		timer.start();
	}

	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}
}
