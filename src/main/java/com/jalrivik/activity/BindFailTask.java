/*
 * Runs on the UI thread when the device rejects the bind, resetting the bind screen and showing
 * connect error 21.
 */
package com.jalrivik.activity;

class BindFailTask implements Runnable {

	final BindGattCallback gattHandler;

	BindFailTask(BindGattCallback gattHandler) {
		this.gattHandler = gattHandler;
	}

	@Override
	public void run() {
		gattHandler.activity.resetUi();
		ECBindActivity.showConnectError(gattHandler.activity, 21);
	}

}
