/*
 * Cancel button of CaptureActivity: sets RESULT_CANCELED with an empty intent for the caller and
 * finishes the activity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CaptureCancelClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureCancelClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent resultIntent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, resultIntent);
		activity.finish();
	}
}
