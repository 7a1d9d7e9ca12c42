/*
 * Scan callback for VideoOpenLockService that reacts only to the lock whose address equals
 * uniqueIdentity. It marks deviceFound and asks bleHelper to connect, broadcasting a retry message
 * if connect returns false. It stops the scan either way.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrivik.util.BleUtil;
import com.jalrivik.util.LogUtil;

class VideoOpenLeCallback implements BluetoothAdapter.LeScanCallback {
    final VideoOpenLockService service;

    VideoOpenLeCallback(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (BleUtil.isEtDevice(device.getName()) && device.getAddress().equals(service.uniqueIdentity)) {
            // Set before connecting so that VideoOpenTimeoutTask does not also report that no
            // device was found.
            service.deviceFound = true;
            if (service.bleHelper.connect(service.uniqueIdentity)) {
                LogUtil.log(VideoOpenLockService.TAG, "连接成功！" + service.uniqueIdentity);
            } else {
                BleUtil.broadcastVideoOpenMessage("蓝牙连接失败，请重新开门或重启蓝牙后重新开门！", service.context);
            }
            service.scanning = false;
            service.bluetoothAdapter.stopLeScan(service.leScanCallback);
        }
    }
}
