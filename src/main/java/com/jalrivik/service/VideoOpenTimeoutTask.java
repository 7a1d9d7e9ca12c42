/*
 * Ends the lock scan once the scan window has passed: it clears scanning and stops the LE scan. It
 * broadcasts the no-device message only when VideoOpenLeCallback never set deviceFound.
 */
package com.jalrivik.service;

import com.jalrivik.util.BleUtil;

class VideoOpenTimeoutTask implements java.lang.Runnable {
    final VideoOpenLockService service;

    VideoOpenTimeoutTask(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.scanning = false;
        service.bluetoothAdapter.stopLeScan(service.leScanCallback);
        if (!service.deviceFound) {
            BleUtil.broadcastVideoOpenMessage("附近没有可用设备(1002)", service.context);
        }
    }
}
