/*
 * Runnable that starts ECBindActivity's connecting animation drawable.
 */
package com.jalrivik.activity;

class ECBindStartRunnable implements Runnable {

	final ECBindActivity activity;

	ECBindStartRunnable(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.connectDrawable.start();
	}
}
