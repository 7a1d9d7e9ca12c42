/*
 * Turns the bind dialog's result index into the next action: reconnect, finish the flow, or
 * reconnect after clearing isHintBle.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.EcBindDialog;

class BindDialogCallback implements EcBindDialog.BindResultListener {

	final ECBindActivity activity;
	
	BindDialogCallback(ECBindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String tag, int index) {
		// Indices not named here do nothing; 21, 23 and 24 are the codes other tasks in this
		// package pass to showConnectError.
		if (index == 0 || index == 1 || index == 2) {
			activity.againConnect();
		} else if (index == 10) {
			activity.goFinishActivity();
		} else if (index == 11) {
			activity.againConnect();
		} else if (index == 21 || index == 22 || index == 23 || index == 24) {
			activity.isHintBle = false;
			activity.againConnect();
		}
	}
	
}
