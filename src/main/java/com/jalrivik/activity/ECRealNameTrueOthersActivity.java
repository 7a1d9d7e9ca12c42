/*
 * Success screen after checking another person. It reads authUserId from the intent extras and
 * uses the stored isHasCard flag to show either the card panel or the submit panel. Start forwards
 * authUserId to ECAuthChooseActivity and closes this screen; every other button only finishes it.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.SharedPreUtil;

/**
 * 自助配卡 - 认证成功
 */
public class ECRealNameTrueOthersActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "ECRealNameTrueOthersActivity";
	
	private TextView title_text;
	private LinearLayout linear_left;
	private LinearLayout lin_card;
	private LinearLayout lin_submit;
	
	/**
	 * Stays empty when the intent has no extras or no authUserId key, and is then forwarded empty
	 * by the start button.
	 */
	private String authUserId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecreal_name_true_others);
		initView();
		initDate();
	}

	private void initView() {
	    title_text = (TextView) findViewById(R.id.text_title);
	    title_text.setText("认证成功");
	    linear_left = (LinearLayout) findViewById(R.id.linear_left);
	    linear_left.setOnClickListener(this);
	    lin_card = (LinearLayout) findViewById(R.id.lin_card);
	    lin_submit = (LinearLayout) findViewById(R.id.lin_submit);
	    findViewById(R.id.btn_restart).setOnClickListener(this);
	    findViewById(R.id.btn_start).setOnClickListener(this);
	    findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	private void initDate() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("authUserId")) {
			authUserId = bundle.getString("authUserId");
		}
		
		// Defaults to false when nothing is stored, which shows lin_card and hides lin_submit;
		// true does the reverse.
		boolean isHasCard = SharedPreUtil.init(mContext).getBoolean("isHasCard", false);
		if(isHasCard == false){
			lin_card.setVisibility(View.VISIBLE);
			lin_submit.setVisibility(View.GONE);
		}else{
			lin_card.setVisibility(View.GONE);
			lin_submit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.linear_left:
			((Activity) mContext).finish();
			break;
		case R.id.btn_restart: // 返回
			((Activity) mContext).finish();
			break;
		case R.id.btn_submit: // 返回
			((Activity) mContext).finish();
			break;
		case R.id.btn_start: // 开始配卡
			Intent intent = new Intent(mContext ,ECAuthChooseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("authUserId", authUserId);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
			break;
		}
	}
}
