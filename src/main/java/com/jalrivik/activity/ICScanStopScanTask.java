/*
 * Posted to end a BLE scan: clears the shared mScanning flag, stops the LE scan with
 * mLeScanCallback, then calls initEC.
 */
package com.jalrivik.activity;

class ICScanStopScanTask implements Runnable {
    final ICScanActivity activity;

    ICScanStopScanTask(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ICScanActivity.mScanning = false;
        this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
        this.activity.initEC();
    }
}
