package com.jalrivik.activity;

import android.app.Activity;

class StopScanRunnable2 implements Runnable {
    final UploadKeyActivity activity;

    StopScanRunnable2(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void run() {
        if (this.activity.scanning) {
            try {
                this.activity.scanning = false;
                this.activity.bluetoothAdapter.stopLeScan(this.activity.scanCallback);
                ((Activity) this.activity.context).runOnUiThread(new StopScanUiRunnable(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
