package com.jalrivik.activity;

class ECActiveStartRunnable2 implements Runnable {

	final ECActiveActivity activity;

	ECActiveStartRunnable2(ECActiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs from a posted task so the scan starts on the activity.
	 */
	@Override
	public void run() {
		activity.initScan();
	}
}
