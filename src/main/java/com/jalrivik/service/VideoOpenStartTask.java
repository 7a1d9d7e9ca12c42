/*
 * Runnable posted after enabling Bluetooth; when run, it starts the lock scan through
 * startScanIfIdle.
 */
package com.jalrivik.service;

class VideoOpenStartTask implements Runnable {
    final VideoOpenLockService service;

    VideoOpenStartTask(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startScanIfIdle();
    }
}
