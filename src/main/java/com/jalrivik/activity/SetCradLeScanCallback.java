/*
 * Collects distance readings during a BLE scan. Each result is logged with its address and
 * computed distance, but only results whose address equals activity.mac add their distance,
 * truncated to int, to activity.ds, which SetCradScanFinishTask later averages.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class SetCradLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final SetCradActivity activity;

    SetCradLeScanCallback(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtil.log("SetCradActivity", device.getAddress() + "," + (int) BleUtil.calculateDistance(rssi));
        if (activity.mac.equals(device.getAddress())) {
            activity.ds.add((int) BleUtil.calculateDistance(rssi));
        }
    }
}
