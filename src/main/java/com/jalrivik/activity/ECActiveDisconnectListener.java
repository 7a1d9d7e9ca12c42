/*
 * On a Bluetooth disconnect, clears isTimeout, calls time.onFinish() directly, and posts
 * ECActiveReconnectRunnable through runOnUiThread so the failure for the current step is shown on
 * the main thread.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import com.jalrivik.util.BleConnector;

class ECActiveDisconnectListener implements BleConnector.DisconnectListener {
    final ECActiveActivity activity;

    ECActiveDisconnectListener(ECActiveActivity ecactiveactivity) {
        super();
        activity = ecactiveactivity;
    }

    @Override
    public void onDisconnected(BluetoothGatt bluetoothgatt) {
        System.out.println("*******蓝牙断开*********");
        activity.isTimeout = false;
        activity.time.onFinish();
        activity.runOnUiThread(new ECActiveReconnectRunnable(this));
    }
}
