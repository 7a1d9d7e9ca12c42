/*
 * Ends the bind flow after success: dismisses the dialog, closes the help screen if its static
 * instance is set, finishes this activity and opens the success screen with the same tab value.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;

class BindFinishTask implements Runnable {

	final ECBindActivity activity;

	BindFinishTask(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dialog.dismiss();
		activity.finishActivity();
		if (ECBindHelpActivity.instance != null) {
			ECBindHelpActivity.instance.finish();
		}
		activity.finish();
		Intent intent = new Intent(activity, ECBindSucActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("tab", activity.tab);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
