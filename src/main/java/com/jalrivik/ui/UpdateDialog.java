/*
 * Shows the message passed at construction in the title view, with a single close area that
 * dismisses the dialog. No result is reported to any caller.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout noLayout;

	private Context context;

	private TextView titleText;
	private String message = "";

	public UpdateDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		this.message = message;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);

		initViews();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);
		// The message replaces the layout's title text, so an empty message leaves the title
		// blank.
		titleText.setText(message);
		noLayout = (RelativeLayout) findViewById(R.id.relative_no);
		noLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_no:
			this.dismiss();
			break;

		}

	}

}
