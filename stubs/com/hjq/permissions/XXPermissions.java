// Stand-in for XXPermissions: runtime permission requests through Android's own permission check and
// prompt. Permissions already held are granted at once; the rest are asked for through the activity
// (a context that is not an activity cannot prompt, so those count as denied). Bluetooth scan/connect
// do not exist before Android 12 and count as held there.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null && !permissions.contains(name)) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    /** The real library checks the manifest here unless told not to; this stand-in never does. */
    public XXPermissions unchecked() {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(context, p)) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (context instanceof Activity) {
            PermissionFragment.request((Activity) context, missing, granted, callback);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(missing, false);
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && (Permission.BLUETOOTH_SCAN.equals(permission) || Permission.BLUETOOTH_CONNECT.equals(permission))) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /** Opens the app's settings page; the callback hears whether all the permissions are held on return. */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment.openSettings(activity, permissions, callback);
    }

    public static void startPermissionActivity(Activity activity, String[] permissions, OnPermissionPageCallback callback) {
        startPermissionActivity(activity, Arrays.asList(permissions), callback);
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = settingsIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
