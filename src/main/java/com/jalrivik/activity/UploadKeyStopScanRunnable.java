/*
 * Stops an active BLE scan for UploadKeyActivity, then queues a StopScanUiRunnable on the UI
 * thread.
 */
package com.jalrivik.activity;

import android.app.Activity;

class UploadKeyStopScanRunnable implements Runnable {
    final UploadKeyActivity activity;

    UploadKeyStopScanRunnable(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void run() {
        // Once mScanning is false, later runs do nothing.
        if (this.activity.mScanning) {
            try {
                // Cleared before stopLeScan, so the flag reads false even if stopping throws;
                // exceptions are only printed.
                this.activity.mScanning = false;
                this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
                ((Activity) this.activity.mContext).runOnUiThread(new StopScanUiRunnable(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
