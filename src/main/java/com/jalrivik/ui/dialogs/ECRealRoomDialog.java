/*
 * A two-button confirmation dialog: onCreate inflates its layout, init wires both buttons to this
 * dialog's onClick, and each tap reports to OnECRealRoomClickListener and then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class ECRealRoomDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnECRealRoomClickListener mListener;
	private String TOLOGIN = "1";
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	public ECRealRoomDialog(Context context) {
		super(context);
		this.context = context;
	}
	public ECRealRoomDialog(Context context, OnECRealRoomClickListener mListener,int theme) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ec_real_room);
		init();
	}
	/**
	 * Must run after setContentView, since both lookups search the inflated layout; both buttons
	 * share this object as their click handler.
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
	public interface OnECRealRoomClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// OK reports flag 0 and cancel reports flag 1, both with text "1"; this is the reverse of
		// FaceCheckDialog and FaceInfoDialog, where 0 means no.
		switch (v.getId()) {
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, 0);
			this.dismiss();
			break;
		case R.id.relative_no:
			mListener.getText(TOLOGIN, 1);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
