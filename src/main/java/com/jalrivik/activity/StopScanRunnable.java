/*
 * Ends the BLE scan by clearing mScanning and stopping the scan with the activity's
 * mLeScanCallback, then calls initEC.
 */
package com.jalrivik.activity;

class StopScanRunnable implements Runnable {

	final ECActiveActivity activity;

	StopScanRunnable(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mScanning = false;
		activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
		activity.initEC();
	}
}
