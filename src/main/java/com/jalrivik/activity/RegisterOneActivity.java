/*
 * The first step of a two-step registration, which confirms the phone number passed in the "phone"
 * extra with an SMS code. BaseMvpActivity wires the model, view and presenter built by the three
 * create methods, and the presenter reports back through showProgress, resultRandomcodeStatus and
 * resultVaildCodeStatus. A successful code request starts a 60-second TimeCount that blocks
 * resending. The submit button is enabled only once the code has six or more characters. When the
 * presenter confirms the code, RegisterTwoActivity opens with the phone and code.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.mvp.BaseMvpActivity;
import com.jalrivik.mvp.model.RegisterModel;
import com.jalrivik.mvp.model.RegisterModelImpl;
import com.jalrivik.mvp.presenter.RegisterPresenter;
import com.jalrivik.mvp.view.RegisterView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;

/**
 * 注册第一步：填写验证码
 * */
public class RegisterOneActivity extends BaseMvpActivity<RegisterModel, RegisterView, RegisterPresenter>
		implements View.OnClickListener,RegisterView{

	public static RegisterOneActivity instance;
	private TextView text_phone;
	private EditText edit_code;
	private String account;
	private TextView text_get_code;
	Button btn_submit;
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		instance = this;
		initView();
		initData();
	}
	
	private void initView(){
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("新用户注册");
		findViewById(R.id.linear_left).setOnClickListener(this);
		
		text_phone = (TextView) findViewById(R.id.text_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		text_get_code = (TextView) findViewById(R.id.text_get_code);
		text_get_code.setOnClickListener(this);
		findViewById(R.id.img_del_edit).setOnClickListener(this);
		findViewById(R.id.text_service_phone).setOnClickListener(this);
		findViewById(R.id.text_change_phone).setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// Starts disabled; the text watcher enables it once enough digits are typed.
		btn_submit.setEnabled(false);
		
		edit_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Six or more characters enable submit: "12345" keeps it disabled and "123456"
				// enables it.
				if (s.toString().length() >= 6) {
					btn_submit.setEnabled(true);
					btn_submit.setBackgroundResource(R.drawable.submit_btn);
				}else {
					btn_submit.setEnabled(false);
					btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void initData() {
		// With no "phone" extra, account stays null and the phone label shows empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null ) {
			if (bundle.containsKey("phone")) {
				account = bundle.getString("phone");
			}
		}
		text_phone.setText(account);
		time = new TimeCount(60000, 1000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.img_del_edit:
			// Clearing the field resets the button by hand, matching the watcher's short-input
			// state.
			edit_code.setText("");
			btn_submit.setEnabled(false);
			btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
			break;
		case R.id.text_get_code:
			String s = text_get_code.getText().toString();
			// Sends only while the label reads the idle text; TimeCount changes the label to
			// "再次发送(n)" while counting down.
			if (s.equals("获取验证码")) {
				getRandomcode2();
			}
			break;
		case R.id.text_service_phone:
			PhoneUtil.callPhone("01000000000", mContext);
			break;
		case R.id.text_change_phone:
			// Changing the number returns to the previous screen to enter another phone.
			finish();
			break;
		case R.id.btn_submit:
			confirmVaildCode(account, edit_code.getText().toString()); 
			break;
		default:
			break;
		}
	}
	
	public void getRandomcode2() {
		// Guards against the presenter not yet existing; in that case the tap does nothing.
		if (presenter != null) {
			presenter.getRandomcode(account, mContext);
		}
	}
	
	private void confirmVaildCode(String account, String code) {
		if (presenter != null) {
			presenter.confirmVaildCode(account, code, mContext);
		}
	}
	
	@Override
	public RegisterModel createModel() {
		return new RegisterModelImpl();
	}

	@Override
	public RegisterPresenter createPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public RegisterView createView() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
		if (instance != null) {
			instance = null;
		}
	}

	@Override
	public void showProgress() {
		DialogUtil.showLoadingDialog(mContext);
	}

	@Override
	public void resultRandomcodeStatus(boolean result) {
		DialogUtil.dismissDialog();
		if (result) {
			time.start();
		}
	}

	@Override
	public void resultVaildCodeStatus(boolean result) {
		DialogUtil.dismissDialog();
		if (result) {
			Intent intent = new Intent(mContext,RegisterTwoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("phone", account);
			// Passes the code as currently typed, which the next step reuses for registration.
			bundle.putString("code", edit_code.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			text_get_code.setText("获取验证码");
			text_get_code.setTextColor(Color.parseColor("#53AFF4"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, so 30500 ms displays "再次发送(30)" in grey until onFinish
			// restores the blue idle label.
			text_get_code.setText("再次发送("+(millisUntilFinished / 1000) + ")");
			text_get_code.setTextColor(Color.parseColor("#A3A5A6"));
		}
	}
}
