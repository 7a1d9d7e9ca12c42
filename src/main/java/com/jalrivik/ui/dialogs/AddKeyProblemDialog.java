/*
 * Offers two actions, applying for a key or sending problem feedback, and forwards the chosen one
 * to an OnKeyProblemClickListener. Setup runs in onCreate: the layout is set, then init finds both
 * rows and the outer layout and makes onClick their single handler. Each row reports its label and
 * index, and then the dialog dismisses. The outer layout dismisses without reporting anything.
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
 * 申请钥匙、问题反馈弹出框
 */
public class AddKeyProblemDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RelativeLayout relative_key, relative_problem;
	private LinearLayout linear_pop;
	private Context context; // 上下文对象
	private OnKeyProblemClickListener mListener; // 监听接口

	public AddKeyProblemDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the constructor that supplies mListener for the option taps.
	 */
	public AddKeyProblemDialog(Context context, OnKeyProblemClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_key_problem);

		init();
	}

	public void init() {
		relative_key = ((RelativeLayout) findViewById(R.id.relative_key));
		relative_problem = ((RelativeLayout) findViewById(R.id.relative_problem));
		
		linear_pop = ((LinearLayout) findViewById(R.id.linear_pop));
		relative_key.setOnClickListener(this);
		relative_problem.setOnClickListener(this);

		linear_pop.setOnClickListener(this);

	}

	/**
	 * 设置弹框的单击监听事件
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relative_key: // 申请钥匙
				// For example, tapping relative_problem calls getText("问题反馈", 1) and then dismiss.
				mListener.getText("申请钥匙", 0);
				dismiss();
				break;
			case R.id.relative_problem: // 问题反馈
				mListener.getText("问题反馈", 1);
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
	public interface OnKeyProblemClickListener {
		void getText(String str, int position);
	}

}
