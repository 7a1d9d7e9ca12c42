package com.jalrivik.ui.dialogs;

import android.content.Context;

import com.jalrivik.ui.ActiveDialog;

/**
 * The door-card activation prompt (ui.ActiveDialog) with the listener form the card screens use:
 * position 0 is "go and activate".
 */
public class ECActiveDialog extends ActiveDialog {

	public interface OnECActiveClickListener {
		void getText(String text, int position);
	}

	public ECActiveDialog(Context context, final OnECActiveClickListener listener, int themeResId, String ecName) {
		super(context, new OnActiveListener() {
			@Override
			public void onActiveConfirmed(String res, int type) {
				listener.getText(res, type);
			}
		}, themeResId, ecName);
	}
}
