/*
 * Posted task that calls start on the activity's bleDrawable.
 */
package com.jalrivik.activity;

class StartScanTimerTask implements Runnable {

	final ECBindActivity activity;
	
	StartScanTimerTask(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.bleDrawable.start();
	}
	
}
