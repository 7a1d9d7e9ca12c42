/*
 * Sets the upload progress text and bar to 100% on the UI thread after the last lock has been
 * sent.
 */
package com.jalrivik.activity;

class CompleteProgressTask implements Runnable {
	final UploadKeyGattCallback callback;

	CompleteProgressTask(UploadKeyGattCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.rateText.setText("100%");
		callback.activity.progressBar.setProgress(100);
	}
}
