/*
 * Edits one text value: the "title" and "data" extras set the title and the initial text, and the
 * right title-bar action or save returns the edited text under "data" with RESULT_OK. Leaving
 * through the back action finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalrivik.activity.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

public class EditActivity extends BaseActivity {

	private EaseTitleBar titleBar;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_edit);
		initViews();
	}

	private void initViews() {
		titleBar = (EaseTitleBar) findViewById(R.id.editor_title_bar);
		editText = (EditText) findViewById(R.id.edittext);

		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("data");
		if (title != null)
			titleBar.setTitle(title);
		if (data != null)
			editText.setText(data);
		// Puts the cursor after the last character; with no "data" extra the length is 0 and the
		// cursor sits at the start.
		editText.setSelection(editText.length());

		titleBar.setRightText("确定");
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save never reads its View argument, so passing null is fine.
				save(null);
			}
		});
	}

	public void save(View view) {
		setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
		finish();
	}
}
