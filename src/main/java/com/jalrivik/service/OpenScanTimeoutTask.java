/*
 * Ends a ScanOpenBLEService scan: it clears scanning and stops the LE scan. It then broadcasts the
 * no-device message if foundDevices is empty, or the collected lock list otherwise.
 */
package com.jalrivik.service;

import com.jalrivik.util.BleUtil;

class OpenScanTimeoutTask implements java.lang.Runnable {
    final ScanOpenBLEService service;

    OpenScanTimeoutTask(ScanOpenBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.scanning = false;
        service.bluetoothAdapter.stopLeScan(service.scanCallback);
        if (service.foundDevices.size() == 0) {
            BleUtil.broadcastLockMessage("附近没有可用设备(1002)", service.context);
        } else {
            service.broadcastLockList();
        }
    }
}
