/*
 * Runnable that reports connection failure code 11 through ECActiveActivity's showConnectFalse.
 */
package com.jalrivik.activity;

class ECActiveRetryRunnable implements Runnable {

	final ECActiveActivity activity;

	ECActiveRetryRunnable(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showConnectFalse(11);
	}
}
