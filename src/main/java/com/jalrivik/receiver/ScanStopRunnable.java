/*
 * Ends a BLE scan: it clears scanning, stops the adapter's scan with the receiver's callback, then
 * takes the no-device or devices-found path depending on whether deviceAddresses is empty.
 */
package com.jalrivik.receiver;

class ScanStopRunnable implements Runnable {
    final AlarmRecevier receiver ;

    ScanStopRunnable(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    public void run() {
        receiver.scanning = false;
        receiver.bluetoothAdapter.stopLeScan(receiver.scanCallback);
        if (receiver.deviceAddresses.size() == 0) {
            receiver.onNoDeviceFound();
        } else {
            receiver.onDevicesFound();
        }
    }
}
