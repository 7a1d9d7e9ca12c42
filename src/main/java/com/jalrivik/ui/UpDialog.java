/*
 * Shows a full-width dialog of four image buttons. The constructor's tab sets whether the first
 * button looks like a lock or an unlock action. A tap sends an empty string and an action code
 * from 1 to 4 to the listener, then closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class UpDialog extends Dialog implements View.OnClickListener {

	private OnSureUpClickListener mListener;

	private ImageView img_lockmanage_lock;
	private TextView text_lockmanage_lock;
	private ImageView img_lockmanage_location;
	private ImageView img_lockmanage_edit;
	private ImageView img_lockmanage_timing;
	private Context context;
	/**
	 * 0 gives the lock look and 1 the unlock look; any other value keeps the layout's drawable and
	 * text.
	 */
	private int tab = 0;

	public interface OnSureUpClickListener {
		public void getText(String ti, int type);
	}

	/**
	 * The listener stays null, so onClick closes the dialog on any tap.
	 */
	public UpDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpDialog(Context context, OnSureUpClickListener listener, int theme,
			int tabs) {
		super(context, theme);
		this.context = context;
		mListener = listener;
		tab = tabs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_dialog);
		getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		img_lockmanage_lock = (ImageView) findViewById(R.id.img_lockmanage_lock);
		text_lockmanage_lock = (TextView) findViewById(R.id.text_lockmanage_lock);
		// Only the first button's appearance changes here. It reports code 1 for both tab values,
		// so the caller must track which action it meant.
		if (tab == 0) {
			img_lockmanage_lock.setBackgroundResource(R.drawable.lockmanage_lock_btn);
			text_lockmanage_lock.setText("锁定");
		} else if (tab == 1) {
			img_lockmanage_lock.setBackgroundResource(R.drawable.lockmanage_unlock_btn);
			text_lockmanage_lock.setText("解锁");
		}
		img_lockmanage_location = (ImageView) findViewById(R.id.img_lockmanage_location);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_lockmanage_timing = (ImageView) findViewById(R.id.img_lockmanage_timing);
		img_lockmanage_lock.setOnClickListener(this);
		img_lockmanage_location.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_lockmanage_timing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog without reporting when no listener was given.
		if (mListener == null) {
			dismiss();
			return;
		}
		switch (v.getId()) {
		case R.id.img_lockmanage_lock:
			// ti is always empty, and only type carries the choice. Note that timing sends 3 and
			// edit sends 4, which is not the order the fields are declared in.
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_lockmanage_location:
			mListener.getText("", 2);
			dismiss();
			break;
		case R.id.img_lockmanage_timing:
			mListener.getText("", 3);
			dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 4);
			dismiss();
			break;
		default:
			break;
		}
	}
}
