package com.jalrivik.activity;

/**
 * Runnable wrapper so starting updateAnimationDrawable can be posted.
 */
class StartSecondTimerTask implements Runnable {
    final ICScanActivity activity;

    StartSecondTimerTask(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateAnimationDrawable.start();
    }
}
