/*
 * Collects Bluetooth LE scan results for LockOpenScanTask, storing each device address once with a
 * distance computed from its signal strength and truncated to int.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class LockScanCallback implements BluetoothAdapter.LeScanCallback {
    final LockOpenActivity activity;

    LockScanCallback(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only the first report of an address is kept; later readings of the same device do not
        // update its distance.
        if (!this.activity.dAddress.contains(device.getAddress())) {
            LogUtil.log("LockOpenActivity", device.getAddress() + "," + ((int) BleUtil.calculateDistance(rssi)));
            this.activity.dAddress.add(device.getAddress());
            this.activity.rssiDistance.put(device.getAddress(), (int) BleUtil.calculateDistance(rssi));
        }
    }
}
