/*
 * On a GATT disconnect, broadcasts a "weak signal, move closer and retry" message (code 101),
 * closes the connection, clears waitingReply and calls the timer's onFinish.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleUtil;

/**
 * 蓝牙断开监听
 */
class SignalWeakHandler implements BleConnector.DisconnectListener {

    private final VideoOpenLockService service;

    SignalWeakHandler(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt) {
        BleUtil.broadcastVideoOpenMessage("信号较差,请走近重试！（101）", service.context);
        service.bleHelper.close();
        service.waitingReply = false;
        service.timer.onFinish();
    }
}
