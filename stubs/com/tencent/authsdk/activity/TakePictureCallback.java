// Stand-in for the Tencent AuthSDK: the card camera's picture arrives: it is cropped to the frame and
// the screen shows it with the retry and upload buttons.
package com.tencent.authsdk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

class TakePictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    TakePictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        CameraActivity.handlePicture(activity, bitmap);
        activity.setCaptureMode(true);
    }
}
