/*
 * Close button of CaptureActivity: finishes it without setting a result.
 */
package com.jalrivik.activity;

import android.view.View;

class CaptureCloseClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureCloseClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
