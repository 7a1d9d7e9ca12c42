/*
 * Passes its stored message to UploadICActivity.finishAnimation when run, so a result text can be
 * shown from a posted task.
 */
package com.jalrivik.activity;

class ShowMessageRunnable implements Runnable {
    final UploadICActivity activity;
    final String message;

    ShowMessageRunnable(final UploadICActivity activity, final String s) {
        this.activity = activity;
        this.message = s;
    }

    @Override
    public void run() {
        this.activity.finishAnimation(this.message);
    }
}
