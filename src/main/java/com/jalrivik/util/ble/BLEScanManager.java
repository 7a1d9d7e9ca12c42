package com.jalrivik.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描指定 MAC 的设备：找到即停止并回调成功，超时回调失败
 */
public class BLEScanManager {
    private static final long SCAN_PERIOD = 3000;
    private final String mac;
    private final BLEScanCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BLEScanBean> beans = new ArrayList<BLEScanBean>();
    private boolean scanning = false;

    public BLEScanManager(String mac, BLEScanCallBack callBack) {
        this.mac = mac;
        this.callBack = callBack;
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            beans.add(new BLEScanBean(device, rssi));
            if (scanning && device.getAddress().equalsIgnoreCase(mac)) {
                finish(true);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(false);
        }
    };

    public void scanBLE() {
        BluetoothAdapter adapter = BLEManager.getInstance() != null ? BLEManager.getInstance().getBTAdapter()
                : BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callBack.onCallBack(false, beans);
            return;
        }
        beans.clear();
        scanning = true;
        handler.postDelayed(timeout, SCAN_PERIOD);
        adapter.startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        scanning = false;
        handler.removeCallbacks(timeout);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
    }

    private void finish(boolean success) {
        if (!scanning) {
            return;
        }
        stopLeScan();
        callBack.onCallBack(success, new ArrayList<BLEScanBean>(beans));
    }
}
