/*
 * Runnable that starts BLE scanning by calling initScan on ECActiveActivity.
 */
package com.jalrivik.activity;

class ECActiveScanRunnable implements Runnable {

	final ECActiveActivity activity;

	ECActiveScanRunnable(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initScan();
	}
}
