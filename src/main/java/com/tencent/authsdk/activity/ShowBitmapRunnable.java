/*
 * Wraps a bitmap so that CropImageActivity.showBitmap runs later, on whichever thread runs this
 * runnable.
 */
package com.tencent.authsdk.activity;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final CropImageActivity activity;

    ShowBitmapRunnable(CropImageActivity cropimageactivity, Bitmap bitmap1) {
        activity = cropimageactivity;
        bitmap = bitmap1;
    }

    @Override
    public void run() {
        activity.showBitmap(bitmap);
    }
}
