/*
 * Runs a 2 s BLE scan as a foreground service for devices whose names pass BLEUtil.isBLEET. For
 * each address it keeps the distance derived from the RSSI of its first sighting. When the timer
 * fires, it passes the addresses and distances to BLEUtil.getHasOpenLock and broadcasts the
 * resulting LockInfoBean list with action "action.updateopen", or shows a hint when nothing
 * matched. Each start command resets the collections, cancels a pending timer and stops any
 * running scan before starting again. The service does not stop itself after a scan.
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

import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanOpenBLEService extends Service {
    private BluetoothLeClass mBLE = null;
    BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private Context mContext;
    private static String TAG = "ScanOpenBLEService";
    private boolean mScanning = false;
    private static long SCAN_PERIOD = 2000;// 扫描时长
    private String mac = "";
    private ArrayList<String> dAddress = new ArrayList<String>();
    /**
     * Maps each recorded address to the integer distance computed at its first sighting.
     */
    private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();

    public ScanOpenBLEService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG,"首次创建扫描服务");
        Notification notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG,"开始扫描服务");
        mContext = this;
        // No extras are read; every start command runs the same scan.
        initBLE();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationUtil.stopNotification(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
            mScanning = false;
        }
        if (mBLE != null) {
            mBLE.close();
        }
    }

    private void initBLE() {
        // Fresh collections for each start, so addresses from an earlier run are not counted
        // again.
        dAddress = new ArrayList<String>();
        rssiDistance = new HashMap<String, Integer>();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            mBLE.close();
        }

        // Stops a scan left running by an earlier start and resets mScanning so initScan's guard
        // lets the new scan begin.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
            mScanning = false;
        }
        if (mBluetoothAdapter == null) {
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        // Bluetooth is not switched on here; the user gets a hint, and no scan or timer is set up.
        if (!mBluetoothAdapter.isEnabled()) {
            BLEUtil.openHint("请打开你的手机蓝牙！", mContext);
            return;
        }
        initScan();
    }

    void initScan() {
        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    private void scanLeDevice(boolean enable) {

        if (enable) {
            // After 2000 ms the scan stops; no matching address gives hint 1002, otherwise
            // initData decides which locks to report.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
                    if (dAddress.size() == 0) {
                        BLEUtil.openHint("附近没有可用设备(1002)", mContext);
                    } else initData();
                }
            }, SCAN_PERIOD);

            mScanning = true;
            // The result is only logged; the timer is already posted, so the hint or initData path
            // runs either way.
            boolean started = mBluetoothAdapter.startLeScan(mLeScanCallback);// 开启扫描
            LogUtil.i(TAG,"开始扫描 = " + started);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);// 停止扫描
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!BLEUtil.isBLEET(device.getName())) {
                return;
            }
            // The cast truncates the distance, e.g. 2.7 becomes 2.
            int distance = (int) BLEUtil.RssiToDistance(rssi);
            LogUtil.i(TAG,device.getName() + "," + distance);
            // Only the first sighting's distance is stored; repeated advertisements do not update
            // it.
            if (!dAddress.contains(device.getAddress())) {
                dAddress.add(device.getAddress());
                rssiDistance.put(device.getAddress(), distance);
            }
        }
    };

    private void initData() {

        // Hint 1001 differs from 1002: matching devices were seen, but getHasOpenLock returned
        // null or an empty list.
        ArrayList<LockInfoBean> lockInfoBeen = BLEUtil.getHasOpenLock(dAddress, rssiDistance, mContext);

        if (lockInfoBeen != null && lockInfoBeen.size() != 0) {
            Intent mIntent = new Intent();
            mIntent.setAction("action.updateopen");
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("lockInfoBeen", lockInfoBeen);
            mIntent.putExtras(mBundle);
            mContext.sendBroadcast(mIntent);
        } else {
            BLEUtil.openHint("附近没有可用设备(1001)", mContext);
        }
    }
}
