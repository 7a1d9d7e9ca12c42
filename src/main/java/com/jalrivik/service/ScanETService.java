/*
 * Runs one timed BLE scan as a foreground service and broadcasts the devices it found.
 * onStartCommand reads an optional "otaname" extra, then initBLE prepares the handler, the BLE
 * helper and the adapter. If Bluetooth is off, initBLE enables it on a worker thread and waits one
 * second before calling initScan. initScan clears earlier results and calls scanLeDevice, which
 * starts the scan and posts a stop after SCAN_PERIOD. The scan callback filters devices by name
 * according to otaname, and addBLE records each new address once with its RSSI. When the timer
 * fires, the list goes out with action "action.scanBleData" and the service stops itself.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalrivik.model.BleBean;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;

public class ScanETService extends Service {
    private static String TAG = "ScanETService";

    private BluetoothLeClass mBLE = null;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private Context mContext;
    private boolean mScanning = false;
    /**
     * Delay in milliseconds between starting the scan and the stop-and-broadcast runnable; with
     * 2000, a scan started at time t is broadcast at t+2000.
     */
    private static long SCAN_PERIOD = 2000;// 扫描时长
    /**
     * dAddress is the set of MACs already seen; bleBeen holds one BleBean per address in
     * first-seen order, and the two lists grow together in addBLE.
     */
    private ArrayList<String> dAddress = new ArrayList<String>();
    private ArrayList<BleBean> bleBeen = new ArrayList<BleBean>();
    /**
     * Selects both the name filter in the scan callback and the tag in the broadcast; the empty
     * default falls through to the "et" case in both places.
     */
    private String otaname = "";

    public ScanETService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            // Foreground notification id 1; if NotificationUtil returns null, the service runs
            // without being promoted to foreground.
            startForeground(1, notification);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "开始扫描服务");
        // With no intent there is nothing to read and no scan is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only overwritten when the key is present, so a start command without it keeps the
            // otaname from the previous one.
            if (bundle.containsKey("otaname")) {
                otaname = bundle.getString("otaname");
            }
        }
        mContext = this;
        // Exceptions from initBLE are printed so onStartCommand still returns normally.
        try {
            initBLE();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("服务关闭*********************");
        NotificationUtil.stopNotification(this);
        try {
            if (mBluetoothAdapter != null) {
                // Stops a scan that is still running if the service is destroyed before the timer
                // fires.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        } catch (SecurityException se) {
            ToastUtil.MyToast(this, "请在应用设置中给予小石回家蓝牙连接和扫描权限");
        } finally {
            mScanning = false;
        }
        if (mBLE != null) {
            mBLE.close();
        }
        if (mHandler != null) {
            // Drops the pending stop runnable so no broadcast or stopSelf happens after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    private void initBLE() {
        // On a repeated start, this cancels the earlier run's timer, so it cannot broadcast a
        // half-filled list, and stops that scan so initScan's mScanning guard lets a new one
        // begin.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (mScanning) {
                scanLeDevice(false);
            }
        } else {
            mHandler = new Handler();
        }
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            // A reused helper is closed before this run uses it.
            mBLE.close();
        }
        // The adapter is fetched only once; if initialize fails, the toast is shown and no scan or
        // timer is set up.
        if (mBluetoothAdapter == null) {
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // enable runs off the calling thread; a SecurityException there is reported by posting
            // a toast through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBluetoothAdapter.enable();
                    } catch (SecurityException se) {
                        LogUtil.e(TAG, se);
                        if (mHandler != null) {
                            mHandler.post(() -> ToastUtil.MyToast(ScanETService.this, "请在应用设置中给予小石回家蓝牙连接和扫描权限"));
                        }
                    }
                }
            }).start();

            // Waits a fixed 1000 ms and then scans whether or not enabling worked. This runnable
            // uses its own Handler, so mHandler.removeCallbacksAndMessages does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initScan();
                }
            }, 1000);
        } else {
            initScan();
        }
    }

    private void initScan() {
        // Clearing the addresses and beans lets devices seen in an earlier run be recorded again.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        bleBeen.clear();
        // Guards against starting a second scan and a second timer while one is active.
        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    private void scanLeDevice(boolean enable) {
        if (enable) {
            // The timer is posted before the scan starts, so it runs even if startLeScan throws
            // below.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    try {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
                    } catch (SecurityException se) {
                        ToastUtil.MyToast(ScanETService.this, "请在应用设置中给予小石回家蓝牙连接和扫描权限");
                        stopSelf();// 异常停止服务
                        return;
                    }
                    Intent mIntent = new Intent();
                    mIntent.setAction("action.scanBleData");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("bleBeen", bleBeen);
                    // "DfuTarg" is sent under key "otaname"; "ec" and "em" are sent under key
                    // "mac" with the same value; any other value, including empty, becomes "mac" =
                    // "et".
                    if (otaname.equals("DfuTarg")) {
                        mBundle.putString("otaname", "DfuTarg");
                    } else if (otaname.equals("ec")) {
                        mBundle.putString("mac", "ec");
                    } else if (otaname.equals("em")) {
                        mBundle.putString("mac", "em");
                    } else {
                        mBundle.putString("mac", "et");
                    }
                    mIntent.putExtras(mBundle);
                    mContext.sendBroadcast(mIntent);
                    // Each start command yields at most one scan and one broadcast before the
                    // service ends.
                    stopSelf();
                }
            }, SCAN_PERIOD);

            mScanning = true;
            try {
                mBluetoothAdapter.startLeScan(mLeScanCallback);// 开启扫描

            } catch (SecurityException se) {
                ToastUtil.MyToast(this, "请在应用设置中给予小石回家蓝牙连接和扫描权限");
            }
        } else {
            mScanning = false;
            try {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
            } catch (SecurityException se) {
                ToastUtil.MyToast(this, "请在应用设置中给予小石回家蓝牙连接和扫描权限");
            }
        }
    }

    /**
     * The first sighting of an address wins, and later advertisements from it, even with a
     * different RSSI, are ignored. Reading the device name can raise SecurityException, which the
     * callback handles.
     */
    private void addBLE(BluetoothDevice device, int rssi, byte[] scanRecord) throws SecurityException {
        if (!dAddress.contains(device.getAddress())) {
            LogUtil.i(TAG, device.getName() + "," + device.getAddress() + "," + rssi);
            dAddress.add(device.getAddress());
            BleBean mBleBean = new BleBean();
            mBleBean.setMac(device.getAddress());
            mBleBean.setRssi(rssi);
            bleBeen.add(mBleBean);
        }
    }

    /**
     * The "DfuTarg" mode needs an exact, non-null name match. The other modes pass the possibly
     * null name to the matching BLEUtil check. A permission failure is shown as a toast posted
     * through mHandler.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            try {
                // Logs every advertisement before filtering, including devices that are then
                // skipped.
                Log.i(TAG, device.getName() + "," + device.getAddress());
                if (otaname.equals("DfuTarg")) {
                    if (device.getName() != null && device.getName().equals("DfuTarg")) {
                        addBLE(device, rssi, scanRecord);
                    }
                } else if (otaname.equals("ec")) {
                    if (!BLEUtil.isBLEIC(device.getName())) {
                        return;
                    }
                    addBLE(device, rssi, scanRecord);
                } else if (otaname.equals("em")) {
                    if (!BLEUtil.isBLEIM(device.getName())) {
                        return;
                    }
                    addBLE(device, rssi, scanRecord);
                } else {
                    if (!BLEUtil.isBLEET(device.getName())) {
                        return;
                    }
                    addBLE(device, rssi, scanRecord);
                }
            } catch (SecurityException se) {
                LogUtil.e(TAG, se.getMessage());
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.MyToast(ScanETService.this, "请在应用设置中给予小石回家蓝牙连接和扫描权限");
                        }
                    });
                }
            }
        }
    };
}
