/*
 * Looks for the device's service and notify characteristic after discovery. If both are found, it
 * starts the activity's timer, sets isTimeout and enables notification; any failure goes to
 * getServiceFail.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;

import java.util.UUID;

class ServiceDiscoveryCallback implements BleConnector.ServicesDiscoveredListener {

	final ECBindActivity activity;
	
	ServiceDiscoveryCallback(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt) {
		// A null gatt reports code 129 in the message; a missing service or characteristic reports
		// 133.
		if (gatt != null) {
			BluetoothGattService bgs = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
			if (bgs != null) {
				BluetoothGattCharacteristic bgc = bgs.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
				if (bgc != null) {
					activity.time.start();
					activity.isTimeout = true;
					activity.mBLE.setCharacteristicNotification(bgc, true);
				} else {
					activity.getServiceFail("获取服务失败,请重新试！（133）");
				}
			} else {
				activity.getServiceFail("获取服务失败,请重新试！（133）");
			}
		} else {
			activity.getServiceFail("获取服务失败,请重新试！（129）");
		}
	}

}
