/*
 * Takes a JPEG picture with MainActivity's camera after the shutter sound is turned on. It does
 * nothing when the camera is null.
 */
package com.jalrivik.activity;

import com.jalrivik.util.CameraUtil;
import com.jalrivik.util.LogUtil;

/** Capture handler bound to MainActivity. */
class PreviewDelayRunnable implements Runnable {
    final MainActivity activity;

    PreviewDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null check covers the case where the camera has been released before this runnable
        // runs.
        if (activity.camera != null) {
            LogUtil.log("MainActivity", "**********控制摄像头自动对焦后才拍摄***********");
            CameraUtil.setCameraSound(true, activity);
            // The shutter and raw callbacks are null, so only activity.jpeg gets the picture data.
            activity.camera.takePicture(null, null, activity.jpeg);
        }
    }
}
