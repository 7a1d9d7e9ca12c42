/*
 * Dialog telling the user an item was activated: it shows the given name followed by 激活成功！, and
 * its OK area reports back to the caller. The caller supplies the listener, theme and name;
 * onCreate inflates the layout and then wires the views, and an OK click calls the listener before
 * dismissing.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 激活成功
 */
public class ActivateSuccessDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout okLayout;

	private Context context;

	private OnActivateListener listener;

	/**
	 * Fixed result sent on OK; nothing in this class changes it.
	 */
	private String resultCode = "1";

	private String activatedName = "";;

	private TextView contentView;

	public ActivateSuccessDialog(Context context, OnActivateListener listener, int themeResId, String name) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
		this.activatedName = name;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_ec_active_suc);

		initViews();
	}

	public void initViews() {
		contentView = (TextView) findViewById(R.id.text_content);

		okLayout = (RelativeLayout) findViewById(R.id.relative_ok);

		okLayout.setOnClickListener(this);
		
		// A null name is concatenated as the text "null".
		contentView.setText(activatedName + "激活成功！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			listener.onActivateConfirmed(resultCode, 0);
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface OnActivateListener {
		void onActivateConfirmed(String res, int type);
	}
}
