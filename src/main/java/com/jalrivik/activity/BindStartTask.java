/*
 * On the UI thread, shows the LED check and gives its confirm button a listener that holds this
 * GATT, so the card read waits for the user.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;

class BindStartTask implements Runnable {

	final BindGattCallback parent;
	final BluetoothGatt gatt;

	BindStartTask(BindGattCallback parent, BluetoothGatt gatt) {
		this.parent = parent;
		this.gatt = gatt;
	}

	@Override
	public void run() {
		parent.activity.showLedCheck();
		parent.activity.trueButton.setOnClickListener(new BindConfirmClickListener(this));
	}

}
