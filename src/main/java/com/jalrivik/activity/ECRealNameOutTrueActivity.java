/*
 * Confirmation screen titled 提交成功; both the back area and the start button just finish it,
 * returning to the screen below.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * 自助配卡 - 提交成功
 */
public class ECRealNameOutTrueActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "ECRealNameOutTrueActivity";
	
	private TextView title_text;
	private LinearLayout linear_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecreal_name_out_true);
		initView();
		initDate();
	}

	private void initView() {
	    title_text = (TextView) findViewById(R.id.text_title);
	    title_text.setText("提交成功");
	    linear_left = (LinearLayout) findViewById(R.id.linear_left);
	    linear_left.setOnClickListener(this);
	    findViewById(R.id.btn_start).setOnClickListener(this);
	}

	private void initDate() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.linear_left:
			((Activity) mContext).finish();
			break;
		// Like the back area, this button only finishes the screen.
		case R.id.btn_start: // 上一步
			((Activity) mContext).finish();
			break;
		}
	}
}
