package com.jalrivik.activity;

/**
 * Runnable wrapper so initScan can be posted.
 */
class ReconnectTask implements Runnable {
    final ICScanActivity activity;

    ReconnectTask(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initScan();
    }
}
