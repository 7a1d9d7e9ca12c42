/*
 * A single-button notice for the third step of password recovery: onCreate inflates its layout,
 * init attaches the OK button, and a tap sends ("", 0) to OnFindPWDThreeClickListener before
 * dismissing.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 找回密码第三步的弹窗
 *
 */
public class FindPWDThreeDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnFindPWDThreeClickListener mListener;
	private RelativeLayout relative_ok;
	public FindPWDThreeDialog(Context context) {
		super(context);
		this.context = context;
	}
	public FindPWDThreeDialog(Context context, OnFindPWDThreeClickListener mListener, int theme) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_find_pwd_three);
		init();
	}

	/**
	 * Must follow setContentView in onCreate, since relative_ok is found in the inflated layout.
	 */
	public void init() {

		relative_ok  = (RelativeLayout) findViewById(R.id.relative_ok);

		relative_ok.setOnClickListener(this);
	}

	/**
	 * 回调函数
	 */
	public interface OnFindPWDThreeClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// Only one button exists, so flag 0 simply signals that the notice was acknowledged.
		switch (v.getId()) {
			case R.id.relative_ok:
				mListener.getText("",0);
				this.dismiss();
				break;
			default:
				break;
		}
	}
}
