/*
 * Runnable that, when run, switches Bluetooth on through the bluetoothAdapter field of its
 * ScanBLEService.
 */
package com.jalrivik.service;

class EnableAdapterTask implements Runnable {
    final ScanBLEService service;

    EnableAdapterTask(ScanBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.bluetoothAdapter.enable();
    }
}
