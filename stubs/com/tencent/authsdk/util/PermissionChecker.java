// Stand-in for the Tencent AuthSDK: which of the permissions the SDK's screens need are not granted.
// The devices are numbered as the screens use them: 0 the camera, 1 the microphone.
package com.tencent.authsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private static final String[] DEVICE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermissionFor(int device) {
        return device >= 0 && device < DEVICE_PERMISSIONS.length && lacksPermission(DEVICE_PERMISSIONS[device]);
    }

    /** The device can't be used: its permission is refused. */
    public boolean isBlocked(int device) {
        return lacksPermissionFor(device);
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
