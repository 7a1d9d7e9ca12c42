package com.jalrivik.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

/**
 * The home screen's door snapshot: opens the front camera and keeps the shutter quiet while it shoots.
 */
public class CameraUtil {

    /** Opens the first camera facing that way (e.g. CAMERA_FACING_FRONT), or null when none can be opened. */
    public static Camera openFrontFacingCameraGingerbread(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    LogUtil.e("CameraUtil", "camera " + i + " failed to open: " + e);
                }
            }
        }
        return null;
    }

    /** true before a shot: the system sounds (shutter) go quiet; false after: they come back. */
    public static void setCameraSound(boolean shooting, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM,
                    shooting ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }
}
