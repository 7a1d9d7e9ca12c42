/*
 * Ends the LE scan: clears the static mScanning flag and stops scanning with the activity's
 * callback, which must be the same object the scan started with, then calls initEC.
 */
package com.jalrivik.activity;

class StopScanTask implements Runnable {

	final ECBindActivity activity;
	
	StopScanTask(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ECBindActivity.mScanning = false;
		activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
		activity.initEC();
	}
}
