package com.jalrivik.activity;

/**
 * Runnable that starts activity.activeDrawable when it is run.
 */
class ECActiveStartRunnable implements Runnable {
    final ECActiveActivity activity;

    ECActiveStartRunnable(ECActiveActivity ecactiveactivity) {
        super();
        activity = ecactiveactivity;
    }

    @Override
    public void run() {
        activity.activeDrawable.start();
    }
}
