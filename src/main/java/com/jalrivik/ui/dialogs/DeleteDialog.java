package com.jalrivik.ui.dialogs;

import android.content.Context;

/**
 * The delete sheet (ui.DeleteDialog) with the listener form the key screens use.
 */
public class DeleteDialog extends com.jalrivik.ui.DeleteDialog {

	public interface OnDeleteClickListener {
		void getText(String text, int which);
	}

	public DeleteDialog(Context context, final OnDeleteClickListener listener, int themeResId) {
		super(context, new OnDeleteListener() {
			@Override
			public void onDeleteConfirmed(String res, int type) {
				listener.getText(res, type);
			}
		}, themeResId);
	}
}
