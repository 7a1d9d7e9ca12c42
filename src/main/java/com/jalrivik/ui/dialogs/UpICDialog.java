/*
 * Shows a full-width sheet of four image actions and reports the tapped one to an
 * OnUpICClickListener as a code with an empty string. onCreate inflates the layout, stretches the
 * window width and calls init, which routes every image to this click handler. There is no tab, so
 * the layout is shown unchanged.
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

public class UpICDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnUpICClickListener mListener;
	private ImageView img_lockmanage_delete;
	private ImageView img_ic_ec;
	private ImageView img_ic_log;
	private ImageView img_lockmanage_update;
	


	public UpICDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpICDialog(Context context, OnUpICClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_upic);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}


	public interface OnUpICClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_ic_ec = (ImageView) findViewById(R.id.img_ic_ec);
		img_ic_log = (ImageView) findViewById(R.id.img_ic_log);
		img_lockmanage_update = (ImageView) findViewById(R.id.img_lockmanage_update);
		img_lockmanage_delete.setOnClickListener(this);
		img_ic_ec.setOnClickListener(this);
		img_ic_log.setOnClickListener(this);
		img_lockmanage_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes are 1 for img_ic_ec, 2 for img_ic_log, 3 for update and 4 for delete. The listener
		// is called without a null check, so it must come from the three-argument constructor.
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			mListener.getText("", 4);
			dismiss();
			break;
		case R.id.img_lockmanage_update:
			mListener.getText("", 3);
			dismiss();
			break;
		case R.id.img_ic_ec:
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_ic_log:
			mListener.getText("", 2);
			dismiss();
			break;
		}
	}
}
