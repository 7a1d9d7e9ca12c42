/*
 * On a BLE disconnect, closes the connection through mBLE and then, on the UI thread, shows the
 * weak-signal message via WeakSignalTask.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

class DisconnectCallback implements com.jalrivik.util.BleConnector.DisconnectListener {
    final ICScanActivity activity;

    DisconnectCallback(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt) {
        this.activity.mBLE.close();
        ((Activity) this.activity.mContext).runOnUiThread(new WeakSignalTask(this));
    }
}
