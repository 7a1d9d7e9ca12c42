/*
 * Checks the connected lock's GATT layout once service discovery finishes. It looks up service
 * 5B4C0001 and, inside it, characteristic 5B4C0003. When both exist it restarts the timeout timer
 * and turns on notifications for that characteristic. If either lookup fails it closes the
 * connection, turns the Bluetooth adapter off and posts the matching UI runnable. A null GATT
 * posts DeviceNotFoundRunnable instead.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LogUtil;

import java.util.UUID;

class ServiceDiscoveredCallback implements BleConnector.ServicesDiscoveredListener {
    final UploadKeyActivity activity;

    ServiceDiscoveredCallback(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt bluetoothGatt) {
        // A null GATT goes straight to DeviceNotFoundRunnable and leaves the connection and the
        // adapter as they are.
        if (bluetoothGatt != null) {
            LogUtil.log("UploadKeyActivity", System.currentTimeMillis() / 1000L + "onServiceDiscover");
            final BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            if (service != null) {
                final BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                if (characteristic != null) {
                    // The timer is started again with isTimeout set, so enabling notifications
                    // falls under the same timeout as the connection started in
                    // ScanResultCallback.
                    this.activity.time.start();
                    this.activity.isTimeout = true;
                    this.activity.mBLE.setCharacteristicNotification(characteristic, true);
                } else {
                    // Characteristic missing: the connection is closed and the adapter disabled
                    // before the user is told, so a retry begins with Bluetooth off.
                    this.activity.mBLE.close();
                    this.activity.mBluetoothAdapter.disable();
                    LogUtil.log("UploadKeyActivity", "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0003-25B2-47F7-AFF5-1B5AF26968B6");
                    ((Activity)this.activity.mContext).runOnUiThread(new UploadKeyCharacteristicMissingRunnable(this));
                }
            } else {
                this.activity.mBLE.close();
                this.activity.mBluetoothAdapter.disable();
                LogUtil.log("UploadKeyActivity", "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0001-25B2-47F7-AFF5-1B5AF26968B6");
                ((Activity)this.activity.mContext).runOnUiThread(new UploadKeyServiceMissingRunnable(this));
            }
        } else {
            ((Activity)this.activity.mContext).runOnUiThread(new DeviceNotFoundRunnable(this));
        }
    }
}
