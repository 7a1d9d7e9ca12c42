/*
 * Background loop for the voice call screen. It posts one PendingPollUiTask to the UI thread, then
 * sleeps in 1.5 s steps while isMonitoring stays true.
 */
package com.jalrivik.chat.ui;

class PendingPollTask implements Runnable {
	VoiceCallActivity activity;

	PendingPollTask(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new PendingPollUiTask(this));
		while (activity.isMonitoring) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}

		}
	}
}
