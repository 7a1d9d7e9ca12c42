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
        if (this.activity.deviceKey.equals(bluetoothDevice.getAddress())) {
            this.activity.scanning = false;
            this.activity.bluetoothAdapter.stopLeScan(this.activity.scanCallback);
            LogUtil.log("UploadKeyActivity", new StringBuilder().append("开始连接mac = ").append(this.activity.deviceKey).toString());
            this.activity.bleManager.connect(this.activity.deviceKey);
            this.activity.timeoutTimer.start();
            this.activity.waitingAck = true;
        }
    }
}
