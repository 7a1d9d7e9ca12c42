/*
 * Shows a two-option dialog and hands the tapped option back through OnAddGroupClickListener
 * before closing itself. After onCreate sets the layout, init wires both option rows and the outer
 * layout to onClick.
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
 * 类描述：添加分组的弹出框
 */
public class AddGroupDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout rel_monthly, rel_ad ;
	private LinearLayout linear_pop;
	private Context context;                   // 上下文对象
	private OnAddGroupClickListener mListener;  // 监听接口

	public AddGroupDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * mListener is assigned only here, and onClick calls it for both option rows.
	 */
	public AddGroupDialog(Context context, OnAddGroupClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_group);

		init();
	}

	public void init() {
		rel_monthly = ((RelativeLayout) findViewById(R.id.rel_monthly));
		rel_ad =  ((RelativeLayout) findViewById(R.id.rel_ad));
		linear_pop = ((LinearLayout) findViewById(R.id.linear_pop));
		rel_monthly.setOnClickListener(this);
		rel_ad.setOnClickListener(this);
		linear_pop.setOnClickListener(this);

	}

	/**
	 * 设置弹出框view的监听事件
	 */

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rel_monthly:
				// Both rows pass an empty string, so the caller can tell them apart only by index:
				// 0 for rel_monthly and 1 for rel_ad.
				mListener.getText("",0);
				dismiss();
				break;
			case R.id.rel_ad:
				mListener.getText("",1);
				dismiss();
				break;

			// A tap that reaches the outer layout closes the dialog without notifying the
			// listener.
			case R.id.linear_pop:
				dismiss();
				break;
		}
	}

	/**
	 * 监听回调
	 */
	public interface OnAddGroupClickListener {
		void getText(String str, int position);
	}
}
