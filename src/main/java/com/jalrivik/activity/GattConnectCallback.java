/*
 * When the GATT link is up, clears the connection-timeout flag, runs the connect timer's onFinish
 * and starts service discovery.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;

class GattConnectCallback implements BleConnector.ConnectListener {

	final ECBindActivity activity;
	
	GattConnectCallback(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onConnected(BluetoothGatt gatt) {
		activity.isConnectTimeout = false;
		activity.connectTimeCount.onFinish();
		gatt.discoverServices();
	}

}
