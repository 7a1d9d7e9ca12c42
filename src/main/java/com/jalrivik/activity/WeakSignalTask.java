/*
 * UI-thread step after a disconnect: shows the weak-signal retry message, code 101, in text_scan
 * and stops the scan animation.
 */
package com.jalrivik.activity;

class WeakSignalTask implements Runnable {
    final DisconnectCallback callback;

    WeakSignalTask(DisconnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.text_scan.setText("信号较差,请走近重试！（101）");
        this.callback.activity.finishAnimation();
    }
}
