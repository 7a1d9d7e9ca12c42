/*
 * When run, this only calls initBLE on the key upload activity, which restarts its Bluetooth setup
 * from a posted task.
 */
package com.jalrivik.activity;

class RefreshRunnable implements Runnable {
    final UploadKeyActivity activity;

    RefreshRunnable(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void run() {
        this.activity.initBLE();
    }
}
