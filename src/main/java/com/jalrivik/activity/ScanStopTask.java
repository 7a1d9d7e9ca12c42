/*
 * Ends a BLE scan and decides the next step: when mac holds an address, it stops the animation and
 * connects to that device, running checkKey on success. Otherwise scanning restarts.
 */
package com.jalrivik.activity;

import com.jalrivik.util.StringUtils;

class ScanStopTask implements Runnable {
    final KeyScanActivity activity;

    ScanStopTask(KeyScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyScanActivity.mScanning = false;
        activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);

        if (StringUtils.isNotEmpty(activity.mac)) {
            activity.animationDrawable.stop();
            // Any earlier connection is closed before connect. A failed connect or a null mBLE
            // restarts scanning, the same as an empty mac.
            if (KeyScanActivity.mBLE != null)
                KeyScanActivity.mBLE.close();
            if (KeyScanActivity.mBLE != null && KeyScanActivity.mBLE.connect(activity.mac)) {
                activity.checkKey();
            } else {
                KeyScanActivity.mScanning = true;
                activity.scanLeDevice(true);
            }
        } else {
            KeyScanActivity.mScanning = true;
            activity.scanLeDevice(true);
        }
    }
}
