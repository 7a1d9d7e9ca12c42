package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class UploadICTimeoutRunnable implements Runnable {
    final UploadICActivity activity;

    UploadICTimeoutRunnable(UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Acts only while scanning is still set; a matched reader clears scanning first, so this
        // becomes a no-op.
        if (activity.scanning) {
            ToastUtils.showToast(activity.context, "读卡器不在附近！");
            activity.onConnectFailed("连接失败，点击右上角重新扫描");
            activity.scanning = false;
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        }
    }
}
