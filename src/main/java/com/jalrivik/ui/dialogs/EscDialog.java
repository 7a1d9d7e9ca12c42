/*
 * A two-button dialog whose buttons each report a text code and a numeric flag to
 * OnEscClickListener and then close the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class EscDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnEscClickListener mListener;
	/**
	 * Overwritten on every click before it is sent, so its initial value matters only until the
	 * first tap.
	 */
	private String TOLOGIN = "1";
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	public EscDialog(Context context) {
		super(context);
		this.context = context;
	}
	public EscDialog(Context context, OnEscClickListener mListener,int theme) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_esc);
		init();
	}
	/**
	 * Needs setContentView to have run first, since the buttons are looked up in the inflated
	 * layout.
	 */
	public void init() {
		relative_ok  = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
		
	}
	
	/**
	 * 回调函数
	 */
	public interface OnEscClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// OK sends ("1", 200) and cancel sends ("2", 300), so listeners can branch on either
		// value.
		switch (v.getId()) {
		case R.id.relative_ok:
			TOLOGIN = "1";
			mListener.getText(TOLOGIN, 200);
			this.dismiss();
			break;
		case R.id.relative_no:
			TOLOGIN = "2";
			mListener.getText(TOLOGIN, 300);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
