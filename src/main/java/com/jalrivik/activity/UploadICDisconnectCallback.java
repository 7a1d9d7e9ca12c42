/*
 * Reacts to a BLE disconnect for UploadICActivity by closing the shared static mBLE, then queuing
 * a SignalWeakRunnable on the UI thread.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;

class UploadICDisconnectCallback implements BleConnector.DisconnectListener
{
    final UploadICActivity activity;
    
    UploadICDisconnectCallback(final UploadICActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDisconnected(final BluetoothGatt bluetoothGatt) {
        // The activity's mContext must be an Activity, or the cast below fails.
        UploadICActivity.mBLE.close();
        ((Activity)this.activity.mContext).runOnUiThread(new SignalWeakRunnable(this));
    }
}
