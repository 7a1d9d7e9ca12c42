/*
 * Runs after BLE services are discovered. It ends the current timer, then looks up a fixed service
 * and characteristic by UUID. When both exist, it restarts the timer, sets isTimeout and enables
 * notifications on the characteristic through the static mBLE. A missing service or characteristic
 * reports code 133 through getServiceFail, and a null gatt reports code 129.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;

import java.util.UUID;

class UploadICGattCallback implements BleConnector.ServicesDiscoveredListener {

    final UploadICActivity activity;

    UploadICGattCallback(UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        activity.isTimeout = false;
        activity.time.onFinish();
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                if (characteristic != null) {
                    // The timer restarts with isTimeout set, now covering the stage after
                    // notifications are enabled.
                    activity.time.start();
                    activity.isTimeout = true;
                    UploadICActivity.mBLE.setCharacteristicNotification(characteristic, true);
                    return;
                }
                activity.getServiceFail("获取服务失败,请重新试！（133）");
                return;
            }
            activity.getServiceFail("获取服务失败,请重新试！（133）");
            return;
        }
        activity.getServiceFail("获取服务失败,请重新试！（129）");
    }
}
