/*
 * UI-side end of a scan stop. Through the wrapped UploadKeyStopScanRunnable it stops the
 * activity's animation first and then calls checkKey.
 */
package com.jalrivik.activity;

class StopScanUiRunnable implements Runnable {
    final UploadKeyStopScanRunnable stopScanTask;

    StopScanUiRunnable(final UploadKeyStopScanRunnable stopScanRunnable) {
        this.stopScanTask = stopScanRunnable;
    }

    @Override
    public void run() {
        this.stopScanTask.activity.animationDrawable.stop();
        this.stopScanTask.activity.checkKey();
    }
}
