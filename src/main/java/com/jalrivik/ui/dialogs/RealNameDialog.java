/*
 * Asks the user to confirm a real-name step and reports the confirmation to a listener passed to
 * the three-argument constructor.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class RealNameDialog extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * Called only on confirm, with text "1" from TOLOGIN and type 0.
	 */
	public interface OnRealNameClickListener
	{
		void getText(String text, int type);
	}
	
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	private EditText edit_refuse;
	private Context context;
	
	private String TOLOGIN = "1";
	private OnRealNameClickListener mListener;
	
	public RealNameDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public RealNameDialog(Context context,OnRealNameClickListener mListener,int theme)
	{
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_real_name);
		init();
	}

	/**
	 * Runs from onCreate after the layout is set, so both controls exist when they are looked up.
	 */
	public void init()
	{
		relative_ok = (RelativeLayout)this.findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout)this.findViewById(R.id.relative_no);
		
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Cancel just closes the dialog. Confirm notifies the listener before dismissing, so the
		// callback runs while the dialog is still showing.
		switch (v.getId()) {
		
		case R.id.relative_no:
			dismiss();
			break;
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, 0);
			dismiss();
			
			break;

		default:
			break;
		}
	}
}
