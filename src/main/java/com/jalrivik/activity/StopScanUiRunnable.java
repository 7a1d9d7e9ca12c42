package com.jalrivik.activity;

class StopScanUiRunnable implements Runnable {
    final StopScanRunnable2 stopScanTask;

    StopScanUiRunnable(final StopScanRunnable2 stopScanRunnable2) {
        this.stopScanTask = stopScanRunnable2;
    }

    @Override
    public void run() {
        this.stopScanTask.activity.animationDrawable.stop();
        this.stopScanTask.activity.checkKey();
    }
}
