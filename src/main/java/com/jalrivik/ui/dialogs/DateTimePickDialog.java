package com.jalrivik.ui.dialogs;

import android.app.Activity;

/**
 * The date picker dialog (ui.DateTimePickDialog) under the package the real-name screens import.
 */
public class DateTimePickDialog extends com.jalrivik.ui.DateTimePickDialog {

	public DateTimePickDialog(Activity activity, String initDateTime) {
		super(activity, initDateTime);
	}
}
