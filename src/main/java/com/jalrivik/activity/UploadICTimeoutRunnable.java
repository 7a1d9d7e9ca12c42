/*
 * Scan timeout for UploadICActivity. Only while mScanning is still set, it toasts that the reader
 * is not nearby, ends the animation with a rescan hint, clears mScanning and stops the LE scan.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class UploadICTimeoutRunnable implements Runnable {
    final UploadICActivity activity;

    UploadICTimeoutRunnable(UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mScanning) {
            ToastUtils.showToast(activity.mContext, "读卡器不在附近！");
            activity.finishAnimation("连接失败，点击右上角重新扫描");
            activity.mScanning = false;
            activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
        }
    }
}
