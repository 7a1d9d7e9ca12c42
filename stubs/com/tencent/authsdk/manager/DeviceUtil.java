// Stand-in for the Tencent AuthSDK: what the phone has (a front camera).
package com.tencent.authsdk.manager;

import android.hardware.Camera;

public class DeviceUtil {
    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
