/*
 * Shows the share of locks sent so far as an integer percentage, on the UI thread, after each
 * lock-info write.
 */
package com.jalrivik.activity;

class UpdateProgressTask implements Runnable {
	final UploadKeyGattCallback callback;

	UpdateProgressTask(UploadKeyGattCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// Integer division truncates, so lockIndex 3 of lockTotal 8 gives 300 / 8 = 37. lockTotal
		// must be nonzero.
		int progress = callback.activity.lockIndex * 100 / callback.activity.lockTotal;
		callback.activity.rateText.setText(progress + "%");
		callback.activity.progressBar.setProgress(progress);
	}
}
