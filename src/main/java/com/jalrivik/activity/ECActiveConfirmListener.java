/*
 * Success dialog callback: code 0 moves on through goToECAuthOpenActivity, and other codes leave
 * the current screen as it is.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ActivateSuccessDialog;

class ECActiveConfirmListener implements ActivateSuccessDialog.OnActivateListener {

	final ECActiveActivity activity;

	ECActiveConfirmListener(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivateConfirmed(String ecName, int code) {
		if (code == 0) {
			activity.goToECAuthOpenActivity();
		}
	}
}
