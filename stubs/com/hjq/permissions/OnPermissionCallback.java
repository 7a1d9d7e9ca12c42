// Stand-in for XXPermissions: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all were granted; all tells which. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were denied; never tells that at least one of them may no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
