/*
 * Scan callback for the IC scan screen that gathers candidate devices: for each matching
 * advertisement it logs the name and estimated distance, stores the address in dAddress, and
 * stores the distance, truncated to int, in rssiDistance keyed by address.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.LogUtil;

class LeScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final ICScanActivity activity;

    LeScanResultCallback(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only devices accepted by BLEUtil.isBLEIC are recorded.
        if (BLEUtil.isBLEIC(device.getName())) {
            LogUtil.log("ICScanActivity", device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));
            // Each address is recorded once, with the distance from its first sighting; later
            // results for the same device do not update rssiDistance.
            if (!this.activity.dAddress.contains(device.getAddress())) {
                this.activity.dAddress.add(device.getAddress());
                this.activity.rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
            }
        }
    }
}
