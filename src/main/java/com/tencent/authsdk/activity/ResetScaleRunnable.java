/*
 * Calls adjustScale only when the crop view's scale is exactly 1.0. It then always counts down the
 * latch, releasing the waiting CropInitRunnable.
 */
package com.tencent.authsdk.activity;

import java.util.concurrent.CountDownLatch;

class ResetScaleRunnable implements Runnable {
    final CropInitRunnable parent;
    final CountDownLatch latch;

    ResetScaleRunnable(CropInitRunnable cropinitrunnable, CountDownLatch countdownlatch) {
        parent = cropinitrunnable;
        latch = countdownlatch;
    }

    @Override
    public void run() {
        if (parent.activity.imageView.getScale() == 1.0F)
            parent.activity.imageView.adjustScale();
        latch.countDown();
    }
}
