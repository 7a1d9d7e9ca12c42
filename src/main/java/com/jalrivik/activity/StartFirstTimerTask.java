package com.jalrivik.activity;

/**
 * Runnable wrapper so starting upAnimationDrawable can be posted.
 */
class StartFirstTimerTask implements Runnable {
    final ICScanActivity activity;

    StartFirstTimerTask(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.upAnimationDrawable.start();
    }
}
