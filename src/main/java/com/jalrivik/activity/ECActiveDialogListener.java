/*
 * Maps a bind dialog result code to an action: 10 finishes the activity, while 0, 1, 2, 11, 21 and
 * 22 all reconnect. Any other code is ignored.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.EcBindDialog;

class ECActiveDialogListener implements EcBindDialog.BindResultListener {

	final ECActiveActivity activity;

	ECActiveDialogListener(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result, int code) {
		if (code == 0 || code == 1
				|| code == 2) {
			activity.againConnect();
		} else if (code == 10) {
			activity.goFinishActivity();
		} else if (code == 11) {
			activity.againConnect();
		} else if (code == 21 || code == 22) {
			activity.againConnect();
		}
	}
}
