/*
 * Background loop that posts a VideoStatsUpdater to the UI thread every 1.5 seconds while
 * monitoring is on.
 */
package com.jalrivik.chat.ui;

class VideoStatsPoller implements Runnable {
	VideoCallActivity activity;

	VideoStatsPoller(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag is checked once per pass, so clearing it ends the loop after the current sleep.
		while (activity.isMonitoring == true) {
			activity.runOnUiThread(new VideoStatsUpdater(this));
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
		}

	}
}
