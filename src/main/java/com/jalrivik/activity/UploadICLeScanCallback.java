package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.LogUtil;

class UploadICLeScanCallback implements BluetoothAdapter.LeScanCallback {

    final UploadICActivity activity;

    UploadICLeScanCallback(UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        // Every device except the one at macAddress is ignored. On a match, scanning is cleared
        // before anything else, so the timeout runnable does nothing.
        if (activity.macAddress.equals(bluetoothDevice.getAddress())) {
            activity.scanning = false;
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            LogUtil.log("UploadICActivity", "开始连接mac = " + activity.macAddress);
            // After a successful connect call the timer runs and waitingReply stays set until
            // services are discovered.
            if (UploadICActivity.bleHelper.connect(activity.macAddress)) {
                activity.timer.start();
                activity.waitingReply = true;
            } else {
                activity.onConnectFailed("读卡器连接失败，请重试！");
            }
        }
    }

}
