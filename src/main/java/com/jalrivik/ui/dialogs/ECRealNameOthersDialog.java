package com.jalrivik.ui.dialogs;

import android.content.Context;

import com.jalrivik.ui.RealNameOthersDialog;

/**
 * The card holder relation sheet (ui.RealNameOthersDialog) with the listener form the card
 * screens use.
 */
public class ECRealNameOthersDialog extends RealNameOthersDialog {

	public interface OnECRealNameOthersClickListener {
		void getText(String relation, int type);
	}

	public ECRealNameOthersDialog(Context context, final OnECRealNameOthersClickListener listener, int theme) {
		super(context, new RelationSelectListener() {
			@Override
			public void onRelationSelected(String relationStr, int flag) {
				listener.getText(relationStr, flag);
			}
		}, theme);
	}
}
