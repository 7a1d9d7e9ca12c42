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
        if (bluetoothGatt != null) {
            LogUtil.log("UploadKeyActivity", new StringBuilder().append(System.currentTimeMillis() / 1000L).append("onServiceDiscover").toString());
            final BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            if (service != null) {
                final BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                if (characteristic != null) {
                    this.activity.timeoutTimer.start();
                    this.activity.waitingAck = true;
                    this.activity.bleManager.setCharacteristicNotification(characteristic, true);
                } else {
                    this.activity.bleManager.close();
                    this.activity.bluetoothAdapter.disable();
                    LogUtil.log("UploadKeyActivity", "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0003-25B2-47F7-AFF5-1B5AF26968B6");
                    ((Activity)this.activity.context).runOnUiThread(new CharacteristicMissingRunnable2(this));
                }
            } else {
                this.activity.bleManager.close();
                this.activity.bluetoothAdapter.disable();
                LogUtil.log("UploadKeyActivity", "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0001-25B2-47F7-AFF5-1B5AF26968B6");
                ((Activity)this.activity.context).runOnUiThread(new ServiceMissingRunnable2(this));
            }
        } else {
            ((Activity)this.activity.context).runOnUiThread(new DeviceNotFoundRunnable(this));
        }
    }
}
