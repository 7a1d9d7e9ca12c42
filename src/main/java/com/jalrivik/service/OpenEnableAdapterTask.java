/*
 * Runnable that, when run, switches Bluetooth on through the mBluetoothAdapter field of its
 * ScanOpenBLEService.
 */
package com.jalrivik.service;

class OpenEnableAdapterTask implements Runnable {
    final ScanOpenBLEService service;

    OpenEnableAdapterTask(ScanOpenBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.mBluetoothAdapter.enable();
    }
}
