package com.jalrivik.chat.helper;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the runtime permissions the user answered on the chat screen.
 */
public class PermissionHelper {
    private static PermissionHelper instance;
    private final Set<String> granted = new HashSet<>();
    private final Set<String> denied = new HashSet<>();

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public synchronized void onPermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
                denied.remove(permissions[i]);
            } else {
                denied.add(permissions[i]);
                granted.remove(permissions[i]);
            }
        }
    }

    public synchronized boolean isGranted(String permission) {
        return granted.contains(permission);
    }
}
