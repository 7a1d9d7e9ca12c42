/*
 * Shows a context-menu layout chosen by the type of the EMMessage passed as "message", and reports
 * the user's choice as the result code: 1 for copy, 2 for delete, 3 for forward. A touch that
 * reaches the activity itself finishes it without setting a result.
 */
package com.jalrivik.chat.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMMessage;

public class ContextMenuActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMMessage message = getIntent().getParcelableExtra("message");
		getIntent().getBooleanExtra("ischatroom", false);
		switch (message.getType()) {
		case TXT:
			// Text messages flagged as a video or voice call get the location layout, and
			// big-expression text gets the image layout; plain text gets the text layout.
			if (!message.getBooleanAttribute("is_video_call", false) &&
					!message.getBooleanAttribute("is_voice_call", false)) {
				if (message.getBooleanAttribute("em_is_big_expression", false)) {
					setContentView(R.layout.em_context_menu_for_image);
				} else {
					setContentView(R.layout.em_context_menu_for_text);
				}
				
			} else {
				setContentView(R.layout.em_context_menu_for_location);
			}
            
			break;
		case LOCATION:
			setContentView(R.layout.em_context_menu_for_location);
			break;
		case IMAGE:
			setContentView(R.layout.em_context_menu_for_image);
			break;
		case VOICE:
			setContentView(R.layout.em_context_menu_for_voice);
			break;
		case VIDEO:
			setContentView(R.layout.em_context_menu_for_video);
			break;
		case FILE:
			setContentView(R.layout.em_context_menu_for_location);
			break;

		// Message types not listed set no content view.
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * The copy, delete and forward handlers take a View, the signature layouts use for onClick
	 * handlers, and each sets its result code and finishes.
	 */
	public void copy(View view) {
		setResult(1);
		finish();
	}

	public void delete(View view) {
		setResult(2);
		finish();
	}

	public void forward(View view) {
		setResult(3);
		finish();
	}
}
