/*
 * Handles the end of GATT service discovery for the IC scan: it stops the running timer, then
 * looks up the service and its read characteristic by fixed UUIDs. When both exist, it restarts
 * the timer and enables notifications on that characteristic. A missing piece is reported through
 * getServiceFail with a coded message.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

class ServicesDiscoveredCallback implements com.jalrivik.util.BleConnector.ServicesDiscoveredListener {
    final ICScanActivity activity;

    ServicesDiscoveredCallback(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        // isTimeout and time are reset together before inspection; isTimeout goes back to true
        // only when notifications are requested.
        this.activity.isTimeout = false;
        this.activity.time.onFinish();
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            if (service != null) {
                BluetoothGattCharacteristic pxCharacRead = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                if (pxCharacRead != null) {
                    // The timer restarts before notifications are enabled, so that setup is timed
                    // again.
                    this.activity.time.start();
                    this.activity.isTimeout = true;
                    this.activity.mBLE.setCharacteristicNotification(pxCharacRead, true);
                    return;
                }
                // Code 133 is shown both when the characteristic is missing and when the service
                // is missing.
                this.activity.getServiceFail("获取服务失败,请重新试！（133）");
                return;
            }
            this.activity.getServiceFail("获取服务失败,请重新试！（133）");
            return;
        }
        // Code 129 is shown when no gatt was supplied.
        this.activity.getServiceFail("获取服务失败,请重新试！（129）");
    }
}
