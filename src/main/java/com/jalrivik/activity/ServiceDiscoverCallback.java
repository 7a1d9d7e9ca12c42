/*
 * Once the link is up, clears the connection timeout flag, ends connectTimeCount and starts GATT
 * service discovery.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LogUtil;

class ServiceDiscoverCallback implements BleConnector.ConnectListener {

	final ECActiveActivity activity;

	ServiceDiscoverCallback(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected(BluetoothGatt gatt) {
		//发现服务
		activity.isConnectTimeout = false;
		activity.connectTimeCount.onFinish();
		gatt.discoverServices();
		LogUtil.log("ECActiveActivity", "发现服务的尝试");
	}
}
