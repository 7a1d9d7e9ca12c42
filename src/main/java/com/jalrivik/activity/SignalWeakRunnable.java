package com.jalrivik.activity;

class SignalWeakRunnable implements Runnable {
    final GattConnectCallback2 callback;

    SignalWeakRunnable(final GattConnectCallback2 gattConnectCallback2) {
        this.callback = gattConnectCallback2;
    }

    @Override
    public void run() {
        this.callback.activity.finishAnimation("信号较差,请走近重试！（101）");
    }
}
