package com.jalrivik.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The date picker dialog (DateTimePicker) with the listener form the profile screens use.
 */
public class DateTimePickDialog extends DateTimePicker {

	public interface OnDateClickListener {
		/** date as yyyy-MM-dd */
		void getText(String date, int type);
	}

	public DateTimePickDialog(Activity activity, String initDateTime) {
		super(activity, initDateTime);
	}

	public AlertDialog dateTimePicKDialog(final OnDateClickListener listener) {
		return showDialog(new OnDateSetListener() {
			@Override
			public void onDateSet(String date, int type) {
				listener.getText(date, type);
			}
		});
	}
}
