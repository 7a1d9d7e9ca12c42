/*
 * Runnable that shows connection failure code 11 on ECBindActivity.
 */
package com.jalrivik.activity;

class ECBindRetryRunnable implements Runnable {

	final ECBindActivity activity;

	ECBindRetryRunnable(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showConnectFalse(11);
	}
}
