/*
 * Handles the result of GATT service discovery for the lock-opening activity. It looks up one
 * fixed service and then one characteristic inside it, and enables notifications on that
 * characteristic. It then starts the activity's timer and sets its timeout flag. If the service or
 * the characteristic is absent, it closes the shared BLE connection, disables the Bluetooth
 * adapter and posts a runnable to the UI thread. A null GATT only posts a different runnable,
 * without closing anything.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LogUtil;

class LockOpenServiceDiscoverCallback
		implements BleConnector.ServicesDiscoveredListener {
	final LockOpenActivity activity;

	LockOpenServiceDiscoverCallback(LockOpenActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt paramBluetoothGatt) {
		if (paramBluetoothGatt != null) {
			// The prefix is epoch seconds, from milliseconds divided by 1000.
			LogUtil.log("LockOpenActivity", System.currentTimeMillis() / 1000L + "onServiceDiscover");
			BluetoothGattService localBluetoothGattService = paramBluetoothGatt
					.getService(UUID
							.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
			if (localBluetoothGattService != null) {
				BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService
						.getCharacteristic(UUID
								.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
				if (localBluetoothGattCharacteristic != null) {
					LockOpenActivity.mBLE.setCharacteristicNotification(
							localBluetoothGattCharacteristic, true);
					// The timer starts only once notifications are on; every failure branch skips
					// both the timer and the flag.
					this.activity.time.start();
					this.activity.isTimeout = true;
				} else {
					// Teardown runs on the callback thread, while the UI update is marshalled
					// through the activity context.
					LockOpenActivity.mBLE.close();
					this.activity.mBluetoothAdapter.disable();
					((Activity) this.activity.mContext)
							.runOnUiThread(new CharacteristicMissingRunnable(
									this));
				}
			} else {
				LockOpenActivity.mBLE.close();
				this.activity.mBluetoothAdapter.disable();
				((Activity) this.activity.mContext)
						.runOnUiThread(new ServiceMissingRunnable(this));
			}
		} else {
			((Activity) this.activity.mContext)
					.runOnUiThread(new GattNullRunnable(this));
		}
	}
}
