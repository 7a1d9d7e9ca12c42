/*
 * Scan callback for ScanOpenBLEService. It accepts sightings that pass BleUtil.isEtDevice and
 * records each accepted device in the service's shared foundDevices and deviceRssi collections,
 * which OpenScanTimeoutTask reads when the scan ends.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class OpenLeCallback implements BluetoothAdapter.LeScanCallback {
    final ScanOpenBLEService service;

    OpenLeCallback(ScanOpenBLEService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (BleUtil.isEtDevice(device.getName())) {
            int deviceRssi = (int) BleUtil.calculateDistance(rssi);
            LogUtil.log(ScanOpenBLEService.TAG, device.getName() + "," + deviceRssi);
            // Only the first sighting of an address is stored, so its value stays fixed for the
            // scan; repeat sightings are only logged.
            if (!service.foundDevices.contains(device.getAddress())) {
                service.foundDevices.add(device.getAddress());
                service.deviceRssi.put(device.getAddress(), deviceRssi);
            }
        }
    }
}
