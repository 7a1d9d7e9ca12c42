/*
 * Exit prompt with two buttons, each of which reports to the listener and then closes the dialog.
 * Cancel sends "2" with code 300, and confirm sends "1" with code 200.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * @功能 退出提示框
 */
public class EscDialog extends Dialog implements View.OnClickListener{
	private RelativeLayout relative_no, relative_ok;
	private Context context;
	private OnEscClickListener mListener;
	/**
	 * Overwritten on every tap before the callback, so its starting value is never what gets sent.
	 */
	private String TOLOGIN = "1";
	
	public interface OnEscClickListener{
		public void getText(String text,int type);
	}
	
	public EscDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only this constructor sets the listener that both buttons call.
	 */
	public EscDialog(Context context,OnEscClickListener mListener,int styleId) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esc);
		init();
	}
	
	public void init(){
		
		relative_ok = (RelativeLayout)findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout)findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_no:
			// Cancel also calls back here, so the listener must tell codes 300 and 200 apart.
			TOLOGIN = "2";
			mListener.getText(TOLOGIN, 300);
			dismiss();
			break;
		case R.id.relative_ok:
			TOLOGIN = "1";
			mListener.getText(TOLOGIN, 200);
			dismiss();
			break;
		default:
			break;
		}
	}
}
