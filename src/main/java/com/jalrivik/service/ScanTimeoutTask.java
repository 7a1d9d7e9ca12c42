/*
 * Ends a ScanBLEService scan round: it clears scanning and stops the LE scan. If ScanLeCallback
 * has filled uniqueId, it sends the unlock request for the service's username; otherwise it
 * broadcasts action.updateVideoOpen with the no-device text under the scanmsg key.
 */
package com.jalrivik.service;

import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.util.StringUtils;

class ScanTimeoutTask implements java.lang.Runnable {
    final ScanBLEService service;

    ScanTimeoutTask(ScanBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.scanning = false;
        service.bluetoothAdapter.stopLeScan(service.scanCallback);
        if (!StringUtils.isEmpty(service.uniqueId)) {
            service.sendUnlockRequest(service.username);
        } else {
            Intent intent = new Intent();
            intent.setAction("action.updateVideoOpen");
            Bundle keyS = new Bundle();
            keyS.putString("scanmsg", "附近没有可用设备(1002)");
            intent.putExtras(keyS);
            service.context.sendBroadcast(intent);
        }
    }
}
