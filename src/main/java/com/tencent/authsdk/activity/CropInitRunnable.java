/*
 * Posts a ResetScaleRunnable to the activity's handler and blocks on a one-count latch until that
 * runnable has run. Only then does it schedule a crop-rect update through CropRectHelper.
 */
package com.tencent.authsdk.activity;

import java.util.concurrent.CountDownLatch;

class CropInitRunnable implements Runnable {
    final CropImageActivity activity;

    CropInitRunnable(CropImageActivity cropimageactivity) {
        activity = cropimageactivity;
    }

    @Override
    public void run() {
        CountDownLatch countdownlatch = new CountDownLatch(1);
        activity.handler.post(new ResetScaleRunnable(this, countdownlatch));
        try {
            // If this ran on the handler's own thread, the posted runnable could never run and
            // this wait would never return.
            countdownlatch.await();
        } catch (InterruptedException interruptedexception) {
            throw new RuntimeException(interruptedexception);
        }
        (new CropRectHelper(activity)).scheduleUpdate();
    }
}
