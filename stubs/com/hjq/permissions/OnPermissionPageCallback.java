// Stand-in for XXPermissions: the result of a visit to the app's permission settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
