/*
 * Runs on the UI thread with the open time parsed from command 0x06. Only a value of 2 completes
 * activation through cardSlotEcActive; anything else, including -1 for unparsable text, shows
 * failure 11.
 */
package com.jalrivik.activity;

class UnlockResultRunnable implements Runnable {

	final ECActiveGattCallback outer;
	final int openTime;

	UnlockResultRunnable(ECActiveGattCallback outer, int openTime) {
		this.outer = outer;
		this.openTime = openTime;
	}

	@Override
	public void run() {
		if (openTime == 2) {
			outer.activity.cardSlotEcActive();
		} else {
			outer.activity.showConnectFalse(11);
		}
	}
}
