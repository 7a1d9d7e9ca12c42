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
        // Every device except the one at mac is ignored. On a match, scanning is cleared
        // before anything else, so the timeout runnable does nothing.
        if (activity.mac.equals(bluetoothDevice.getAddress())) {
            activity.mScanning = false;
            activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
            LogUtil.log("UploadICActivity", "开始连接mac = " + activity.mac);
            // After a successful connect call the timer runs and isTimeout stays set until
            // services are discovered.
            if (UploadICActivity.mBLE.connect(activity.mac)) {
                activity.time.start();
                activity.isTimeout = true;
            } else {
                activity.finishAnimation("读卡器连接失败，请重试！");
            }
        }
    }

}
