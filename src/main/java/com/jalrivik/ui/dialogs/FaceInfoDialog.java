/*
 * A two-button dialog with the same callback contract as FaceCheckDialog but with labels taken
 * from its layout: init wires both buttons to onClick, which reports a flag to
 * OnFaceInfoClickListener and dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class FaceInfoDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnFaceInfoClickListener mListener;
	private TextView text_title;
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	private TextView text_no;
	private TextView text_ok;
	public FaceInfoDialog(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * The listener given here is the one onClick calls on either button.
	 */
	public FaceInfoDialog(Context context, OnFaceInfoClickListener mListener, int theme) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_face_info);
		init();
	}

	/**
	 * text_title, text_no and text_ok are looked up but not changed here, so their text comes from
	 * dialog_face_info.
	 */
	public void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		relative_ok  = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
		text_no = (TextView) findViewById(R.id.text_no);
		text_ok = (TextView) findViewById(R.id.text_ok);
	}

	/**
	 * 回调函数
	 */
	public interface OnFaceInfoClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// No maps to 0 and OK maps to 1, and the text argument is always empty.
		switch (v.getId()) {
		case R.id.relative_no:
			mListener.getText("",0);
			this.dismiss();
			break;
		case R.id.relative_ok:
			mListener.getText("",1);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
