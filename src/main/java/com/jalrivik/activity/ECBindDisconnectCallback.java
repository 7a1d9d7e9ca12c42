/*
 * Handles a BLE disconnect during binding: clears the timeout flag, ends the timer, and posts
 * ECBindStateRunnable to the UI thread, which picks the outcome from the activity's step.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;

class ECBindDisconnectCallback implements BleConnector.DisconnectListener {

	final ECBindActivity activity;

	ECBindDisconnectCallback(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDisconnected(BluetoothGatt gatt) {
		//断开
		System.out.println("*******蓝牙断开*********");

		activity.isTimeout = false;
		activity.time.onFinish();
		activity.runOnUiThread(new ECBindStateRunnable(this));
	}
}
