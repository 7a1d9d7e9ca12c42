package com.jalrivik.activity;

/**
 * Runnable wrapper so showUpdateAnimation can be posted.
 */
class ScanRetryTask implements Runnable {
    final ICScanActivity activity;

    ScanRetryTask(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showUpdateAnimation();
    }
}
