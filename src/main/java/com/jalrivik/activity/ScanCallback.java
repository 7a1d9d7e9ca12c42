package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

/**
 * Collects nearby devices during a BLE scan. Devices whose name passes BleUtil.isEcDevice are
 * recorded once by address in dAddress, and their estimated distance, truncated to int, goes into
 * rssiDistance.
 */
class ScanCallback implements BluetoothAdapter.LeScanCallback {

	final ECActiveActivity activity;

	ScanCallback(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		String deviceName = device.getName();
		if (BleUtil.isEcDevice(deviceName)) {//是门禁设备
			LogUtil.log("ECActiveActivity", device.getName() + "," + (int) BleUtil.calculateDistance(rssi));
			// Only the first sighting of an address is kept, so later readings never update its
			// distance.
			if (activity.dAddress.contains(device.getAddress())) {
				return;
			}
			activity.dAddress.add(device.getAddress());
			activity.rssiDistance.put(device.getAddress(), (int) BleUtil.calculateDistance(rssi));//增加结果集
		}
	}
}
