/*
 * Holds the disconnect callback and, when run, calls finishAnimation with a fixed weak-signal
 * message that asks the user to move closer and retry.
 */
package com.jalrivik.activity;

class SignalWeakRunnable implements Runnable {
    final UploadICDisconnectCallback callback;

    SignalWeakRunnable(final UploadICDisconnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.finishAnimation("信号较差,请走近重试！（101）");
    }
}
