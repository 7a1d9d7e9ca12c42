/*
 * Handles a dropped GATT link: it tells the user through a lock broadcast, closes the connector,
 * clears connected, finishes any pending notify timer, records code500 as the last error and then
 * lets the receiver react.
 */
package com.jalrivik.receiver;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LockStatus;

class GattDisconnectCallback implements BleConnector.DisconnectListener {
    final AlarmRecevier receiver ;

    GattDisconnectCallback(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    public void onDisconnected(BluetoothGatt gatt) {
        BleUtil.broadcastLockMessage("手机蓝牙连接不稳，请重试。(1015)", receiver.context);
        receiver.bleConnector.close();
        receiver.connected = false;
        if (receiver.notifyTimer != null) {
            receiver.notifyTimer.onFinish();
        }
        AlarmRecevier.lastErrorCode = LockStatus.code500;
        receiver.onConnectionLost();
    }
}
