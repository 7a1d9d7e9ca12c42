package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;

/**
 * BLE scan callback that remembers the nearest matching device.
 */
class ScanDeviceCallback implements BluetoothAdapter.LeScanCallback {
    final KeyScanActivity activity;

    ScanDeviceCallback(KeyScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only devices whose name passes BleUtil.isEkDevice are considered.
        if (BleUtil.isEkDevice(device.getName())) {
            System.out.println("device = " + device.getName());
            // distance holds this truncated distance, not an RSSI; smaller means closer. mac
            // stores the MAC address, not the device name.
            int r = (int) BleUtil.calculateDistance(rssi);

            // keep the address of the closest device seen so far
            if (activity.distance > r) {
                activity.distance = r;
                activity.mac = device.getAddress();
            }
        }
    }
}
