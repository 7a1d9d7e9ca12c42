/*
 * Posted task that calls the activity's showCradAnimation.
 */
package com.jalrivik.activity;

class BindInitTask implements Runnable {

	final ECBindActivity activity;

	BindInitTask(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showCradAnimation();
	}

}
