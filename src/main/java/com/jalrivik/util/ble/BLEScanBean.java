package com.jalrivik.util.ble;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的一台设备
 */
public class BLEScanBean {
    private BluetoothDevice device;
    private int rssi;

    public BLEScanBean(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
