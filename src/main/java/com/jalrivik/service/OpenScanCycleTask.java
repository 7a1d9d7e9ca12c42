/*
 * Runnable that, when run, starts a new scan round by calling initScan on its ScanOpenBLEService.
 */
package com.jalrivik.service;

class OpenScanCycleTask implements java.lang.Runnable {
    final ScanOpenBLEService service;

    OpenScanCycleTask(ScanOpenBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.initScan();
    }
}
