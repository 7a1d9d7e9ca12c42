/*
 * Posted task that calls start on the activity's cardDrawable.
 */
package com.jalrivik.activity;

class StartConnectTimerTask implements Runnable {

	final ECBindActivity activity;
	
	StartConnectTimerTask(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.cardDrawable.start();
	}
	
}
