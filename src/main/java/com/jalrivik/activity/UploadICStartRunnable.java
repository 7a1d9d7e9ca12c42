/*
 * Runnable that starts UploadICActivity's animationDrawable when it runs.
 */
package com.jalrivik.activity;

class UploadICStartRunnable implements Runnable {
    final UploadICActivity activity;

    UploadICStartRunnable(UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationDrawable.start();
    }
}
