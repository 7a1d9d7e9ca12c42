/*
 * Collects free text for a refusal. Confirm passes the text with code 200 and closes; cancel
 * closes without calling the listener.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class RefuseDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnRefuseClickListener mListener;
	private EditText edit_refuse;
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	/**
	 * Starts as "1", but the confirm branch overwrites it with the edit_refuse text before it is
	 * sent.
	 */
	private String TOLOGIN = "1";// 返回结果

	public interface OnRefuseClickListener {
        void getText(String s, int tab);
    }

	public RefuseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RefuseDialog(Context context, OnRefuseClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_refuse);
		// No window layout is set here, so the theme passed in decides the dialog size.
		init();
	}

	public void init() {
		edit_refuse = (EditText) findViewById(R.id.edit_refuse);
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			TOLOGIN = edit_refuse.getText().toString();
			// Sends whatever was typed, including an empty string; the code is always 200.
			mListener.getText(TOLOGIN,200);
			dismiss();
			break;
		case R.id.relative_no:
			dismiss();
			break;
		}
	}

}
