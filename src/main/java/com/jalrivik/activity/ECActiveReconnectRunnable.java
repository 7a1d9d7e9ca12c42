package com.jalrivik.activity;

class ECActiveReconnectRunnable implements Runnable {
    final ECActiveDisconnectListener listener;


    ECActiveReconnectRunnable(ECActiveDisconnectListener ecactiveDisconnectListener) {
        super();
        listener = ecactiveDisconnectListener;
    }

    /**
     * Stage 1 reconnects with 2 and stage 2 with 11. Any other stage stays disconnected.
     */
    @Override
    public void run() {
        if (listener.activity.stage == 1) {
            listener.activity.reconnectBle(2);
        } else if (listener.activity.stage == 2) {
            listener.activity.reconnectBle(11);
        }
    }
}
