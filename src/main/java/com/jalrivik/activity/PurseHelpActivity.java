/*
 * Shows a static wallet help screen; its only behavior is setting the title and closing when the
 * title bar's back area is tapped.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * 钱包帮助页面
 * */

public class PurseHelpActivity extends UIActivity implements View.OnClickListener{

	private static final String TAG = "PurseHelpActivity";

	private Context mContext;
	/**
	 * title_text 标题栏文字
	 * linear_left 标题栏返回按钮
	 */
	private TextView title_text;
	private LinearLayout linear_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse_help);
		mContext = this;
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("钱包帮助");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.linear_left:
				// Back is the only wired control; it closes the screen without the slide
				// transition that other screens play.
				this.finish();
				break;
		}
	}
}
