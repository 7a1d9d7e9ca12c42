/*
 * After BLE service discovery, looks up one service and one characteristic by fixed UUIDs. It
 * enables notifications on that characteristic through the shared static KeyScanActivity.mBLE. In
 * every branch with a non-null gatt the connection is then closed, whether or not the service or
 * characteristic was found. A null gatt does nothing.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LogUtil;

import java.util.UUID;

class KeyScanServiceDiscoverCallback implements BleConnector.ServicesDiscoveredListener {
    final KeyScanActivity activity;

    KeyScanServiceDiscoverCallback(KeyScanActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        if (gatt != null) {
            // The log line is prefixed with the current Unix time in seconds.
            LogUtil.log("KeyScanActivity", System.currentTimeMillis() / 1000 + "onServiceDiscover");
            BluetoothGattService gattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            if (gattService != null) {
                BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                if (gattCharacteristic != null) {
                    KeyScanActivity.mBLE.setCharacteristicNotification(gattCharacteristic, true);
                    KeyScanActivity.mBLE.close();
                } else {
                    KeyScanActivity.mBLE.close();
                }
            } else {
                KeyScanActivity.mBLE.close();
            }
        }
    }


}
