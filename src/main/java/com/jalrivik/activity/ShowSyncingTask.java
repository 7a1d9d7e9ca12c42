/*
 * Swaps the loading animation for the upload panel at its starting state: text 1%, bar 0, second
 * submit button hidden. It is posted to the UI thread from onDescriptorWrite.
 */
package com.jalrivik.activity;

import android.view.View;

class ShowSyncingTask implements Runnable {
	final UploadKeyGattCallback callback;

	ShowSyncingTask(UploadKeyGattCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadingAnimation.stop();
		callback.activity.uploadLayout.setVisibility(View.VISIBLE);
		callback.activity.rateText.setText("1%");
		callback.activity.progressBar.setProgress(0);
		callback.activity.uploadText.setText("手机正在和钥匙扣同步数据，请耐心等待。");
		callback.activity.submitButton2.setVisibility(View.GONE);
	}
}
