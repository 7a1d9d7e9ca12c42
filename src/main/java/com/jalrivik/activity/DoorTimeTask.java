/*
 * Acts on the open time parsed from the device: a value of 2 activates the card remotely with the
 * stored uuid and type; any other value shows connect error 11.
 */
package com.jalrivik.activity;

class DoorTimeTask implements Runnable {

	final BindGattCallback parent;
	final int doorTime;

	DoorTimeTask(BindGattCallback parent, int doorTime) {
		this.parent = parent;
		this.doorTime = doorTime;
	}

	@Override
	public void run() {
		if (doorTime == 2) {
			parent.activity.activeEcRemote(parent.activity.manageBean, parent.activity.uuid, parent.activity.cardType);
		} else {
			ECBindActivity.showConnectError(parent.activity, 11);
		}
	}

}
