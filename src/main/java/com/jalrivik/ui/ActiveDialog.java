/*
 * Confirmation dialog asking the user to be near the named item before activating it. The name
 * passed to the constructor is shown bold and monospaced inside an HTML sentence. The OK area
 * reports the fixed result "1" with type 0 to the listener and then dismisses, while the cancel
 * area only dismisses, so the listener hears nothing on cancel.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 激活提醒框
 */
public class ActiveDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout okLayout, noLayout;

	private Context context;

	private OnActiveListener listener;

	private String resultCode = "1";

	private String ecName = "";

	private TextView contentView;

	public ActiveDialog(Context context, OnActiveListener listener,
			int themeResId, String ecName) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
		this.ecName = ecName;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_ec_active);

		initViews();
	}

	public void initViews() {
		contentView = (TextView) findViewById(R.id.text_content);
		okLayout = (RelativeLayout) findViewById(R.id.relative_ok);
		noLayout = (RelativeLayout) findViewById(R.id.relative_no);

		okLayout.setOnClickListener(this);
		noLayout.setOnClickListener(this);

		// ecName goes into the HTML unescaped, so any tags or entities in it are rendered rather
		// than shown as written.
		contentView
				.setText(Html
						.fromHtml("您需要处于<b><tt>"
								+ ecName
								+ "</tt></b>附近。"));
	}

	public interface OnActiveListener {
		void onActiveConfirmed(String res, int type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			listener.onActiveConfirmed(resultCode, 0);
			dismiss();
			break;
		case R.id.relative_no:
			dismiss();
			break;

		default:
			break;
		}
	}
}
