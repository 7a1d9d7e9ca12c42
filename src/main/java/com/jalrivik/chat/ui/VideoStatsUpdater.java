/*
 * Runs on the UI thread to refresh the video call monitor text from the call helper. It shows
 * width and height, delay, frame rate, loss rate, and local and remote bitrate, with one value per
 * line.
 */
package com.jalrivik.chat.ui;

class VideoStatsUpdater implements Runnable {
	VideoStatsPoller poller;

	VideoStatsUpdater(VideoStatsPoller poller) {
		this.poller = poller;

	}

	@Override
	public void run() {
		// Each value is read from the helper again on every run, so the text shows the latest
		// figures.
		poller.activity.callMonitorText.setText("WidthxHeight：" + poller.activity.videoCallHelper.getVideoWidth() + "x"
				+ poller.activity.videoCallHelper.getVideoHeight() + "\nDelay：" + poller.activity.videoCallHelper.getVideoLatency()
				+ "\nFramerate：" + poller.activity.videoCallHelper.getVideoFrameRate() + "\nLost："
				+ poller.activity.videoCallHelper.getVideoLostRate() + "\nLocalBitrate：" + poller.activity.videoCallHelper.getLocalBitrate()
				+ "\nRemoteBitrate：" + poller.activity.videoCallHelper.getRemoteBitrate());
	}
}
