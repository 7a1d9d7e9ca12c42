/*
 * When run, this starts the key upload activity's animationDrawable and touches no timer.
 */
package com.jalrivik.activity;

class StartTimerRunnable implements Runnable {
    final UploadKeyActivity activity;

    StartTimerRunnable(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void run() {
        this.activity.animationDrawable.start();
    }
}
