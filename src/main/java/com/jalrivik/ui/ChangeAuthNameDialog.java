/*
 * Edit-text dialog that shows a starting name and hands the edited text back through
 * OnNameConfirmListener. onCreate inflates the layout, and bindViews fills the field and wires the
 * OK and cancel rows. OK reports the current text with code 200 and closes; cancel closes without
 * calling the listener.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class ChangeAuthNameDialog extends Dialog implements android.view.View.OnClickListener {
	private EditText nameEdit;
	private RelativeLayout okRow, noRow;
	private OnNameConfirmListener listener;
	private Context context;
	private String name = "";

	public ChangeAuthNameDialog(Context context, OnNameConfirmListener listener, int theme, String name) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_change_auth_name);
		bindViews();

	}

	public void bindViews() {

		nameEdit = (EditText) findViewById(R.id.edit_refuse);
		nameEdit.setText(name);
		okRow = (RelativeLayout) findViewById(R.id.relative_ok);
		noRow = (RelativeLayout) findViewById(R.id.relative_no);
		okRow.setOnClickListener(this);
		noRow.setOnClickListener(this);

	}

	public interface OnNameConfirmListener {
		public void onNameConfirmed(String name, int code);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_no:
			dismiss();
			break;

		case R.id.relative_ok:
			// The field's current text replaces the stored name, so text left unchanged comes back
			// as the name given to the constructor.
			name = nameEdit.getText().toString();
			listener.onNameConfirmed(name, 200);
			dismiss();
			break;
		}
	}
}
