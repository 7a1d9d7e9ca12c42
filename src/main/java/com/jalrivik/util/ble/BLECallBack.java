package com.jalrivik.util.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * BLEManager 连接的回调；returnBLEData 由 BLEDataManager 在收齐一帧后调用
 */
public interface BLECallBack {
    void onConnect(boolean success, String errString);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void returnBLEData(BluetoothGatt gatt, BLEDataBean data);
}
