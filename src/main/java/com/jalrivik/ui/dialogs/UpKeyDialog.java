/*
 * Shows a full-width sheet of four image actions and reports the tapped one to an
 * OnUpKeyClickListener as a code with an empty string. onCreate inflates the layout, widens the
 * window and calls init, which routes all four images to this click handler. Each tap notifies,
 * then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.jalrivik.activity.R;

public class UpKeyDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnUpKeyClickListener mListener;
	private ImageView img_lockmanage_delete;
	private ImageView img_key_auth;
	private ImageView img_lockmanage_edit;
	private ImageView img_key_update;
	


	public UpKeyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpKeyDialog(Context context, OnUpKeyClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_upkey);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}


	public interface OnUpKeyClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_key_auth = (ImageView) findViewById(R.id.img_key_auth);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_key_update = (ImageView) findViewById(R.id.img_key_update);
		img_lockmanage_delete.setOnClickListener(this);
		img_key_auth.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_key_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes are 1 for delete, 2 for img_key_auth, 3 for edit and 4 for img_key_update. Delete
		// is 1 here, unlike UpICDialog. The listener must be supplied, as it is called without a
		// null check.
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 3);
			dismiss();
			break;
		case R.id.img_key_auth:
			mListener.getText("", 2);
			dismiss();
			break;
		case R.id.img_key_update:
			mListener.getText("", 4);
			dismiss();
			break;
		}
	}
}
