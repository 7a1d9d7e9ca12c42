/*
 * Starts the activity's scan animation when run; ScanStopTask stops the animation once an address
 * is found.
 */
package com.jalrivik.activity;

class ScanStartTask implements Runnable {
    final KeyScanActivity activity;

    ScanStartTask(KeyScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationDrawable.start();
    }
}
