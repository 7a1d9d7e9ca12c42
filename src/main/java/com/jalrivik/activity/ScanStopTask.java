package com.jalrivik.activity;

import com.jalrivik.util.StringUtils;

/**
 * Ends one BLE scan window. If a device address was picked, it connects and asks for confirmation.
 * Otherwise, or if connect fails, scanning restarts.
 */
class ScanStopTask implements Runnable {
    final KeyScanActivity activity;

    ScanStopTask(KeyScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared before stopLeScan so the flag reflects the stopped scan.
        KeyScanActivity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);

        if (StringUtils.isNotEmpty(activity.filterName)) {
            activity.scanAnimation.stop();
            if (KeyScanActivity.scanner != null)
                KeyScanActivity.scanner.close();
            if (KeyScanActivity.scanner.connect(activity.filterName)) {
                activity.showConfirmDialog();
            } else {
                KeyScanActivity.scanning = true;
                activity.setScanning(true);
            }
        } else {
            KeyScanActivity.scanning = true;
            activity.setScanning(true);
        }
    }
}
