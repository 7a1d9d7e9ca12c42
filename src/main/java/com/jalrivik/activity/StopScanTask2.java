package com.jalrivik.activity;

class StopScanTask2 implements Runnable {
    final ICScanActivity activity;

    StopScanTask2(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The static flag is cleared before the scan stops, then the best lock found is connected.
        ICScanActivity.mScanning = false;
        this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
        this.activity.initEC();
    }
}
