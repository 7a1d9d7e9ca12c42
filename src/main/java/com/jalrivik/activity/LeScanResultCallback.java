package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleDeviceUtil;
import com.jalrivik.util.LogUtil;

class LeScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final ICScanActivity activity;

    LeScanResultCallback(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only devices accepted by isTargetDevice are recorded.
        if (BleDeviceUtil.isTargetDevice(device.getName())) {
            LogUtil.log("ICScanActivity", device.getName() + "," + (int) BleDeviceUtil.convertRssi(rssi));
            // The first RSSI seen for an address is kept; later readings for that address are
            // ignored.
            if (!this.activity.deviceNames.contains(device.getAddress())) {
                this.activity.deviceNames.add(device.getAddress());
                this.activity.deviceRssi.put(device.getAddress(), (int) BleDeviceUtil.convertRssi(rssi));
            }
        }
    }
}
