/*
 * A full-width dialog with three image buttons, delete, edit and tel; each tap sends its own flag
 * to OnHandyClickListener and dismisses, leaving the action itself to the caller.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrivik.activity.R;

public class HandyItemDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnHandyClickListener mListener;
	private ImageView img_lockmanage_delete ;
	private ImageView img_lockmanage_edit;
	private ImageView img_lockmanage_tel;
	public HandyItemDialog(Context context) {
		super(context);
		this.context = context;
	}
	public HandyItemDialog(Context context, OnHandyClickListener mListener, int theme) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_handy_item);
		// The window width is set to MATCH_PARENT after setContentView so the dialog spans the
		// screen, and setLayout applies it.
		android.view.WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setLayout(layoutParams.width, layoutParams.height);
		init();
	}

	/**
	 * All three images share this dialog as their click handler, so onClick tells them apart by
	 * view id.
	 */
	public void init() {
		img_lockmanage_delete  = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_lockmanage_tel = (ImageView) findViewById(R.id.img_lockmanage_tel);
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_lockmanage_tel.setOnClickListener(this);
	}

	/**
	 * 回调函数
	 */
	public interface OnHandyClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// Delete sends 1, edit sends 2 and tel sends 3, always with empty text; no button sends 0.
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			mListener.getText("",1);
			this.dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("",2);
			this.dismiss();
			break;
		case R.id.img_lockmanage_tel:
			mListener.getText("",3);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
