package com.jalrivik.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * 应用里的一个 GATT 连接（锁的串口服务 6e400001，写 6e400002，通知 6e400003）
 */
public class BLEManager {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BLEManager instance;

    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BLECallBack callBack;

    private BLEManager(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new BLEManager(context);
        }
    }

    /**
     * @return null 直到 initialize 被调用
     */
    public static BLEManager getInstance() {
        return instance;
    }

    public BluetoothAdapter getBTAdapter() {
        return adapter;
    }

    public void connect(String mac, Context context, BLECallBack callBack) {
        this.callBack = callBack;
        close();
        if (adapter == null || !adapter.isEnabled()) {
            callBack.onConnect(false, "请打开你的手机蓝牙！");
            return;
        }
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            callBack.onConnect(false, "蓝牙连接失败，请重新开门或重启蓝牙后重新开门！");
            return;
        }
        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            callBack.onConnect(false, "蓝牙连接失败，请重新开门或重启蓝牙后重新开门！");
        }
    }

    public void discoverServices() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    public boolean writeCharacteristic(BluetoothGatt gatt, byte[] data) {
        BluetoothGattService service = gatt.getService(SERVICE);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic write = service.getCharacteristic(WRITE);
        if (write == null) {
            return false;
        }
        write.setValue(data);
        return gatt.writeCharacteristic(write);
    }

    public void close() {
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            g.close();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt || callBack == null) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                callBack.onConnect(true, "");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
                callBack.onConnect(false, "手机蓝牙连接不稳，请重试。(1015)");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY);
            if (notify == null) {
                close();
                callBack.onConnect(false, "获取服务失败,请重新开门！（133）");
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            callBack.onDescriptorWrite(g, descriptor);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            callBack.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            callBack.onCharacteristicWrite(g, characteristic);
        }
    };
}
