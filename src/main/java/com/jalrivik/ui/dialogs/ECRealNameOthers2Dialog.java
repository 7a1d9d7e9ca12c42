package com.jalrivik.ui.dialogs;

import android.content.Context;

import com.jalrivik.ui.EcRealNameOthersDialog;

/**
 * The "not myself" relation sheet (ui.EcRealNameOthersDialog) with the listener form the
 * real-name screen uses.
 */
public class ECRealNameOthers2Dialog extends EcRealNameOthersDialog {

	public interface OnECRealNameOthersClickListener {
		void getText(String relation, int type);
	}

	public ECRealNameOthers2Dialog(Context context, final OnECRealNameOthersClickListener listener, int style) {
		super(context, new RealNameListener() {
			@Override
			public void onSelected(String relation, int type) {
				listener.getText(relation, type);
			}
		}, style);
	}
}
