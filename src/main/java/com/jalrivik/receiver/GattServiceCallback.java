/*
 * Runs when GATT service discovery finishes. Whatever the outcome, it first ends the connect phase
 * by clearing connecting and connected and finishing the connect timer. It then enables
 * notifications on one fixed characteristic of one fixed service.
 */
package com.jalrivik.receiver;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LockStatus;

import java.util.UUID;

class GattServiceCallback implements BleConnector.ServicesDiscoveredListener {

    final AlarmRecevier receiver ;

    GattServiceCallback(AlarmRecevier recevier) {
        this.receiver = recevier;

    }

    public void onServicesDiscovered(BluetoothGatt gatt) {
        receiver.connecting = false;
        receiver.connected = false;
        receiver.connectTimer.onFinish();
        // A null gatt, a missing service or a missing characteristic each end in showOpenFailure,
        // leaving connected false and notifyTimer not started.
        if (gatt == null) {
            receiver.showOpenFailure("获取服务失败,请重新开门！（129）");
        } else {
            BluetoothGattService service = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
            if (service == null) {
                receiver.showOpenFailure("获取服务失败,请重新开门！（133）");
            } else {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                if (characteristic == null) {
                    receiver.showOpenFailure("获取服务失败,请重新开门！（133）");
                } else {
                    receiver.bleConnector.setCharacteristicNotification(characteristic, true);

                    // connected becomes true and code600 is recorded only on this path, after
                    // notification is switched on.
                    receiver.notifyTimer.start();
                    receiver.connected = true;
                    AlarmRecevier.lastErrorCode = LockStatus.code600;
                }
            }
        }
    }
}
