/*
 * Shows a static card-usage screen whose back control closes it with the slide animation.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class ICHintUserActivity extends UIActivity implements View.OnClickListener{

	private static final String TAG = "ICHintUserActivity";
	
	private LinearLayout linear_left;
	private TextView title_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ichint_user);
		
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("门禁卡使用");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Only the back control is wired, so any other click falls to default and does nothing.
		switch (v.getId()) {
		case R.id.linear_left:
			
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();

			break;
		default:
			break;
		}
	}
	
}
