/*
 * Action dialog for a device authorization inside a shared authorization, showing rows according
 * to the rights AuthUtil.isHave finds in tab. Each image tap sends the listener an empty text and
 * a code, then closes the dialog. onCreate sets the layout and widens the window to full width
 * before init looks up those views.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;
import com.jalrivik.util.AuthUtil;

/**
 * @功能 共享授权中的设备授权点击事件
 */
public class CSAuthDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private OnSureAuthClickListener mListener;
	private ImageView img_lockmanage_delete, img_lockmanage_edit,
			img_lockmanage_lock,img_details_edit;
	/**
	 * Holds the rights value tested in init against Look_GRANT, CHANGE_GRANT and SET_LOCK.
	 */
	private int tab = 0;
	private LinearLayout linear_delete, linear_edit, linear_lock,linear_details;

	public interface OnSureAuthClickListener {
		public void getText(String text, int type);
	}

	public CSAuthDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CSAuthDialog(Context context, OnSureAuthClickListener mListener,
			int styleId, int tab) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csauth_dialog);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		img_lockmanage_lock = (ImageView) findViewById(R.id.img_lockmanage_lock);
		img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_details_edit = (ImageView) findViewById(R.id.img_details_edit);
		img_lockmanage_lock.setOnClickListener(this);
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_details_edit.setOnClickListener(this);
		linear_lock = (LinearLayout) findViewById(R.id.linear_lock);
		linear_delete = (LinearLayout) findViewById(R.id.linear_delete);
		linear_edit = (LinearLayout) findViewById(R.id.linear_edit);
		linear_details = (LinearLayout) findViewById(R.id.linear_details);
		// Rows are only ever made visible here, never hidden, so every row's starting state comes
		// from csauth_dialog. Details appears with any of the three rights, delete and edit need
		// CHANGE_GRANT, and lock needs SET_LOCK. Example: a tab holding only SET_LOCK shows the
		// lock and details rows.
		if (AuthUtil.isHave(tab,AuthUtil.Look_GRANT)) {
			linear_details.setVisibility(View.VISIBLE);
		}
		if (AuthUtil.isHave(tab,AuthUtil.CHANGE_GRANT)) {
			linear_delete.setVisibility(View.VISIBLE);
			linear_edit.setVisibility(View.VISIBLE);
			linear_details.setVisibility(View.VISIBLE);
		}
		if (AuthUtil.isHave(tab,AuthUtil.SET_LOCK)) {
			linear_lock.setVisibility(View.VISIBLE);
			linear_details.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Codes sent: 1 lock, 2 delete, 3 edit, 4 details. Click listeners are attached even to
		// images in rows left hidden.
		case R.id.img_lockmanage_delete:
			mListener.getText("", 2);
			dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 3);
			dismiss();
			break;
		case R.id.img_lockmanage_lock:
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_details_edit:
			mListener.getText("", 4);
			dismiss();
			break;
		default:
			break;
		}
	}
}
