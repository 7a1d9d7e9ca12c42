package com.jalrivik.activity;

class WeakSignalTask implements Runnable {
    /**
     * The field named activity holds the DisconnectCallback, so the screen is activity.activity.
     */
    final DisconnectCallback activity;

    WeakSignalTask(DisconnectCallback callback) {
        this.activity = callback;
    }

    @Override
    public void run() {
        this.activity.activity.text_scan.setText("信号较差,请走近重试！（101）");
        this.activity.activity.finishAnimation();
    }
}
