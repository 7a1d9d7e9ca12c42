/*
 * Full-width bottom pop-up menu that reports the user's choice back to the caller in the "popMenu"
 * extra: 2 to dismiss the group, 1 to leave it, 0 to cancel. The dismiss entry is visible only
 * when the "isOwner" extra is true.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class GroupPopActivity extends BaseActivity implements View.OnClickListener{
	private TextView dismissButton;
	private TextView exitButton;
	private TextView cancelButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_bottom_pop_menu);
		setupWindow();
		boolean owner = getIntent().getBooleanExtra("isOwner", false);
		
		dismissButton = (TextView) findViewById(R.id.txt_dismiss_group);
		exitButton = (TextView) findViewById(R.id.txt_exit_group);
		cancelButton = (TextView) findViewById(R.id.txt_cancel);
		
		cancelButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		dismissButton.setOnClickListener(this);
		
		if(owner) {//群主解散群
			dismissButton.setVisibility(View.VISIBLE);
		} else {
			dismissButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stretches the window to the full screen width; it runs after setContentView.
	 */
	private void setupWindow() {
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		mWindow.setAttributes(lp);
	}
	
	/**
	 * A touch that no view handles, such as one outside the menu, closes the menu without setting
	 * a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.txt_dismiss_group://解散群
				setResultAndFinish(2);
				break;
			case R.id.txt_exit_group://退出群
				setResultAndFinish(1);
				break;
			case R.id.txt_cancel://取消
				setResultAndFinish(0);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Every button returns RESULT_OK, so the caller tells cancel apart by popMenu being 0, not by
	 * the result code.
	 */
	private void setResultAndFinish(int popMenuId) {
		Intent intent = new Intent();
		intent.putExtra("popMenu", popMenuId);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
