/*
 * Gathers matching BLE devices seen during a scan, keyed by address, with an estimated distance
 * for each.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

	final ECBindActivity activity;
	
	DeviceScanCallback(ECBindActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (BleUtil.isEcDevice(device.getName())) {
			LogUtil.log("ECBindActivity", device.getName() + "," + (int) BleUtil.calculateDistance(rssi));
			// Addresses already in dAddress are skipped. Others are added to scanRepeatAddress and
			// given a distance, truncated to int, but join dAddress only if they are absent from
			// repeatAddress.
			if (!activity.dAddress.contains(device.getAddress())) {
				activity.scanRepeatAddress.add(device.getAddress());
				if (!activity.repeatAddress.contains(device.getAddress())) {
					activity.dAddress.add(device.getAddress());
				}
				activity.rssiDistance.put(device.getAddress(), (int) BleUtil.calculateDistance(rssi));
			}
		}
	}

}
