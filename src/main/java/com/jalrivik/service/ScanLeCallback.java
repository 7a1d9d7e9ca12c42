/*
 * Scan callback for ScanBLEService that keeps the matching device with the smallest value from
 * BleUtil.calculateDistance, truncated to int. The winner is stored in the service's scanTimeout
 * and uniqueId fields.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class ScanLeCallback implements BluetoothAdapter.LeScanCallback {
    final ScanBLEService service;

    ScanLeCallback(ScanBLEService service) {
        this.service = service;
    }
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtil.log(ScanBLEService.TAG, "&&&&&&&&&&&&&&&&" + device.getName());
        if (BleUtil.isEtDevice(device.getName())) {
            int deviceRssi = (int) BleUtil.calculateDistance(rssi);
            LogUtil.log(ScanBLEService.TAG, device.getName() + "," + deviceRssi);
            // scanTimeout acts as the running minimum: sightings valued 4 and then 2 leave 2 and
            // the second address, and a later 3 changes nothing.
            if (service.scanTimeout > deviceRssi) {
                service.scanTimeout = deviceRssi;
                service.uniqueId = device.getAddress();
            }
        }
    }
}
