/*
 * Account security screen. It shows the account and etnum values handed over in the launch extras,
 * and its password row opens the password-change screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * 设置-账户安全
 *
 */
public class SetSafeActivity extends UIActivity implements View.OnClickListener{
	private LinearLayout linear_left;
	private RelativeLayout relative_phone, relative_psw, relative_openpsw;
	private TextView title_text, text_phone, text_protect, text_etnum;
	private Context mContext;
		
	private String account = null;
	private String etnum = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_safe);
		mContext = this;
		
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("帐号安全");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		text_etnum = (TextView) findViewById(R.id.text_etnum);
		
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_protect = (TextView) findViewById(R.id.text_protect);
		relative_phone = (RelativeLayout) findViewById(R.id.relative_phone);
		relative_psw = (RelativeLayout) findViewById(R.id.relative_psw);
		relative_openpsw = (RelativeLayout) findViewById(R.id.relative_openpsw);
		
		relative_phone.setOnClickListener(this);
		relative_psw.setOnClickListener(this);
		relative_openpsw.setOnClickListener(this);
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Each extra is applied only when its key is present; a missing key leaves the layout's
		// own text. The protection label is set only together with the account.
		if(bundle!=null) {
			if(bundle.containsKey("account")) {
				account = bundle.getString("account");
			    text_phone.setText(account);
			    text_protect.setText("未保护");
			}
			if(bundle.containsKey("etnum")) {
				etnum = bundle.getString("etnum");
			    text_etnum.setText(etnum);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.relative_psw:
			// Of the three rows given this listener, the password row is the only one that starts
			// another screen here.
			Intent intent = new Intent(mContext, ChangePSWActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

		default:
			break;
		}
	}

}
