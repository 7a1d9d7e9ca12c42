package com.jalrivik.ui.dialogs;

import android.content.Context;

import com.jalrivik.ui.EcBindSuccessDialog;

/**
 * The door-card bound notice (ui.EcBindSuccessDialog) under the name the bind screen uses.
 */
public class ECBindSucDialog extends EcBindSuccessDialog {

	public ECBindSucDialog(Context context, int style) {
		super(context, style);
	}
}
