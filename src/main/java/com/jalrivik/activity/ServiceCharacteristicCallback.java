/*
 * After service discovery, looks up the ...0001 service and its ...0003 characteristic and enables
 * notifications on that characteristic. A null gatt reports failure with the (129) message, and a
 * missing service or characteristic reports the (133) message.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;

import java.util.UUID;

class ServiceCharacteristicCallback implements BleConnector.ServicesDiscoveredListener {

	final ECActiveActivity activity;

	ServiceCharacteristicCallback(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt) {
		if (gatt != null) {
			//获取服务,若无,则获取服务失败
			BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
			if (service != null) {
				//获取特性
				BluetoothGattCharacteristic characteristic = service
						.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
				if (characteristic != null) {
					//配置特性
					activity.time.start();
					activity.isTimeout = true;
					activity.mBLE.setCharacteristicNotification(characteristic, true);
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
