/*
 * Runs on the UI thread after a disconnect and picks the argument for showConnectFalse from the
 * activity's step: step 1 passes 2, step 2 passes 11, and any other step does nothing.
 */
package com.jalrivik.activity;

class ECActiveReconnectRunnable implements Runnable {
    final ECActiveDisconnectListener listener;


    ECActiveReconnectRunnable(ECActiveDisconnectListener ecactiveDisconnectListener) {
        super();
        listener = ecactiveDisconnectListener;
    }

    @Override
    public void run() {
        if (listener.activity.step == 1) {
            listener.activity.showConnectFalse(2);
        } else if (listener.activity.step == 2) {
            listener.activity.showConnectFalse(11);
        }
    }
}
