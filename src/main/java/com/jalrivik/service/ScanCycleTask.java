/*
 * Runnable that, when run, begins a scan round by calling startScan on its ScanBLEService.
 */
package com.jalrivik.service;

class ScanCycleTask implements java.lang.Runnable {
    final ScanBLEService service;

    ScanCycleTask(ScanBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startScan();
    }
}
