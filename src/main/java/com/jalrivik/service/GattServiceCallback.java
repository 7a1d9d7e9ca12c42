/*
 * After service discovery, finds notify characteristic 6e400003 in service 6e400001, turns on its
 * notifications, starts the reply timer and sets waitingReply. A null gatt ends with code 129, and
 * a missing service or characteristic with code 133, each through stopWithMessage.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;

import java.util.UUID;

/**
 * 服务发现完成后的回调
 */
class GattServiceCallback implements BleConnector.ServicesDiscoveredListener {

    private final VideoOpenLockService service;

    GattServiceCallback(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        BluetoothGattCharacteristic mNotifyCharacteristic;//读取数据
        if (gatt == null) {
            service.stopWithMessage("获取服务失败,请重新开门！（129）");
            return;
        }
        BluetoothGattService LeService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (null == LeService) {
            service.stopWithMessage("获取服务失败,请重新开门！（133）");
            return;
        }
        mNotifyCharacteristic = LeService.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mNotifyCharacteristic == null) {
            service.stopWithMessage("获取服务失败,请重新开门！（133）");
            return;
        }
        service.bleHelper.setCharacteristicNotification(mNotifyCharacteristic, true);
        // Starts the reply wait; the handlers for commands 4, 12 and 162, the descriptor write
        // callback and the disconnect handler clear waitingReply and call the timer's onFinish.
        service.timer.start();
        service.waitingReply = true;
    }
}
