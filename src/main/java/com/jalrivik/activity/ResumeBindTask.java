/*
 * Posted task that calls the activity's initScan.
 */
package com.jalrivik.activity;

class ResumeBindTask implements Runnable {

	final ECBindActivity activity;

	ResumeBindTask(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initScan();
	}
}
