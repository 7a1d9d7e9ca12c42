/*
 * Clears the crop view's image before recycling the bitmap, so the view never draws a bitmap whose
 * pixels were freed.
 */
package com.tencent.authsdk.activity;

import android.graphics.Bitmap;

class RecycleBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final CropImageActivity activity;

    RecycleBitmapRunnable(CropImageActivity cropimageactivity, Bitmap bitmap1) {
        activity = cropimageactivity;
        bitmap = bitmap1;
    }

    @Override
    public void run() {
        activity.imageView.clearImage();
        bitmap.recycle();
    }
}
