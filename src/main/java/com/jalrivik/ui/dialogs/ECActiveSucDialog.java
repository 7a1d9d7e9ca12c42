package com.jalrivik.ui.dialogs;

import android.content.Context;

import com.jalrivik.ui.ActivateSuccessDialog;

/**
 * The door-card activated notice (ui.ActivateSuccessDialog) with the listener form the card
 * screens use: type 0 is the confirm button.
 */
public class ECActiveSucDialog extends ActivateSuccessDialog {

	public interface OnECActiveSucClickListener {
		void getText(String text, int type);
	}

	public ECActiveSucDialog(Context context, final OnECActiveSucClickListener listener, int themeResId, String ecName) {
		super(context, new OnActivateListener() {
			@Override
			public void onActivateConfirmed(String res, int type) {
				listener.getText(res, type);
			}
		}, themeResId, ecName);
	}
}
