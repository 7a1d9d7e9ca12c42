/*
 * Chooses what a disconnect means from the binding step: steps 1, 2 and 3 show failure codes 2, 11
 * and 21, step 4 opens the success screen, and other steps do nothing.
 */
package com.jalrivik.activity;

class ECBindStateRunnable implements Runnable {

	final ECBindDisconnectCallback outer;

	ECBindStateRunnable(ECBindDisconnectCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.activity.step == 1) {
			outer.activity.showConnectFalse(2);
		} else if (outer.activity.step == 2) {
			outer.activity.showConnectFalse(11);
		} else if (outer.activity.step == 3) {
			outer.activity.showConnectFalse(21);
		} else if (outer.activity.step == 4) {
			outer.activity.goToECBindSucActivity();
		}
	}
}
