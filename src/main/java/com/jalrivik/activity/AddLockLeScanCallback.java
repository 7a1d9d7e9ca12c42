/*
 * Collects distance estimates during a Bluetooth LE scan for AddLockActivity. Every result is
 * logged with its address and BleUtil.calculateDistance of the signal strength. Only a device
 * whose address equals activity.pid has that estimate appended to activity.distances.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class AddLockLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final AddLockActivity activity;

    @Override
    public void onLeScan(BluetoothDevice bluetoothdevice, int i, byte abyte0[]) {
        LogUtil.log("AddLockActivity", (new StringBuilder()).append(bluetoothdevice.getAddress()).append(",").append((int) BleUtil.calculateDistance(i)).toString());
        // The estimate is cast to int, which drops the fraction (3.7 is stored as 3). Repeated
        // results from the same device each add another entry.
        if (activity.pid.equals(bluetoothdevice.getAddress()))
            activity.distances.add(Integer.valueOf((int) BleUtil.calculateDistance(i)));
    }

    AddLockLeScanCallback(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }
}
