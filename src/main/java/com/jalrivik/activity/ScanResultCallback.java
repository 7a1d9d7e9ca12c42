/*
 * BLE scan callback that waits for the device whose address equals the activity's mac. On a match
 * it clears the scanning flag, stops the scan and starts a GATT connection. It then starts the
 * timeout timer and sets isTimeout. Other devices are ignored.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.LogUtil;

class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final UploadKeyActivity activity;

    ScanResultCallback(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
        if (this.activity.mac.equals(bluetoothDevice.getAddress())) {
            this.activity.mScanning = false;
            this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
            LogUtil.log("UploadKeyActivity", "开始连接mac = " + this.activity.mac);
            this.activity.mBLE.connect(this.activity.mac);
            this.activity.time.start();
            this.activity.isTimeout = true;
        }
    }
}
