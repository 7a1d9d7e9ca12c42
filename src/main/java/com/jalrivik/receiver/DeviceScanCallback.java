/*
 * Collects BLE scan results for the receiver, keeping only devices that BleUtil recognises by
 * name.
 */
package com.jalrivik.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    final AlarmRecevier receiver ;

    DeviceScanCallback(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (BleUtil.isEtDevice(device.getName())) {
            LogUtil.log(AlarmRecevier.TAG, device.getName() + "," + rssi + "," + (int) BleUtil.calculateDistance(rssi));

            // Only the first sighting of an address registers it and its distance, so
            // deviceDistances keeps the first estimate.
            if (!receiver.deviceAddresses.contains(device.getAddress())) {
                receiver.deviceAddresses.add(device.getAddress());
                receiver.deviceDistances.put(device.getAddress(), (int) BleUtil.calculateDistance(rssi));
            }

            // Every sighting, repeats included, is added to scanResults as a one-entry map from
            // address to whole-number distance.
            Map<String, Integer> item = new HashMap<>();
            item.put(device.getAddress(), (int) BleUtil.calculateDistance(rssi));

            receiver.scanResults.add(item);
        }
    }
}
