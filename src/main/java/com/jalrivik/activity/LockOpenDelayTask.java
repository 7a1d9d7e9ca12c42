/*
 * Runnable whose only work is to call initBleAndScan on its activity.
 */
package com.jalrivik.activity;

class LockOpenDelayTask implements Runnable {
    final LockOpenActivity activity;

    LockOpenDelayTask(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initBleAndScan();
    }
}
