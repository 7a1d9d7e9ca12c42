/*
 * Shows a confirm-or-cancel prompt and reports only a confirmation to an OnUpdateClickListener.
 * init, run from onCreate after the layout is set, attaches onClick to the confirm and cancel
 * rows. This dialog has no outer-layout handler.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 描述：申请单图片更新提示框
 */

public class ApplyUpdateImgDialog extends Dialog implements
		View.OnClickListener {
	private RelativeLayout relative_ok, relative_no;
	private Context context; // 上下文对象
	private OnUpdateClickListener mListener; // 监听接口
	/**
	 * This is sent as the string argument whenever the user confirms.
	 */
	private String TOLOGIN = "1";

	public ApplyUpdateImgDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ApplyUpdateImgDialog(Context context,
			OnUpdateClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply_update_img);

		init();
	}

	public void init() {
		relative_ok = ((RelativeLayout) findViewById(R.id.relative_ok));
		relative_no = ((RelativeLayout) findViewById(R.id.relative_no));
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
	}

	/**
	 * 对话框视图单击监听事件
	 */

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_ok: //确认
				// Confirm passes TOLOGIN with the fixed position 200. Cancel, in the next case,
				// dismisses without calling the listener.
				mListener.getText(TOLOGIN,200);
				dismiss();
				break;
			case R.id.relative_no: //取消
				dismiss();
				break;
		}
	}

	/**
	 * 监听回调
	 */
	public interface OnUpdateClickListener {
		void getText(String str, int position);
	}
}
