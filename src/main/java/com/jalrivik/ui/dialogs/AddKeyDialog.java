/*
 * Lets the user pick between a user key and a device key, returns the pick to an
 * OnKeyClickListener, and then dismisses. onCreate sets the layout before init looks up the rows,
 * so the views exist when their listeners are attached. A tap on the outer layout also closes the
 * dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 钥匙弹出框
 */
public class AddKeyDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RelativeLayout relative_userauth, relative_keyauth;
	private LinearLayout linear_pop;
	private Context context; // 上下文对象
	private OnKeyClickListener mListener; // 监听接口

	public AddKeyDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Use this constructor when the options should report back, because it is the only place
	 * mListener is set.
	 */
	public AddKeyDialog(Context context, OnKeyClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_key);

		init();
	}

	public void init() {
		relative_userauth = ((RelativeLayout) findViewById(R.id.relative_userauth));
		relative_keyauth = ((RelativeLayout) findViewById(R.id.relative_keyauth));
		
		linear_pop = ((LinearLayout) findViewById(R.id.linear_pop));
		relative_userauth.setOnClickListener(this);
		relative_keyauth.setOnClickListener(this);

		linear_pop.setOnClickListener(this);

	}

	/**
	 * 设置弹框的单击监听事件
	 */

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_userauth: // 用户钥匙
			// The label and index travel together: the user key is 0 and the device key is 1.
			mListener.getText("用户钥匙", 0);
			dismiss();
			break;
		case R.id.relative_keyauth: // 设备钥匙
			mListener.getText("设备钥匙", 1);
			dismiss();
			break;
		
		
		case R.id.linear_pop:
			dismiss();
			break;
		}
	}

	/**
	 * 监听回调
	 */
	public interface OnKeyClickListener {
		void getText(String str, int position);
	}

}
