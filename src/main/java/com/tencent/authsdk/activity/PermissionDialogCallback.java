/*
 * Answers MainSdkActivity's settings dialog. Confirm opens the system details page for this app,
 * built from a package-scheme URI, and finishes the activity. Cancel shows a long toast and
 * finishes. Dismiss closes the dialog and clears the field.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.authsdk.common.DialogCallback;

class PermissionDialogCallback extends DialogCallback {
    final MainSdkActivity activity;

    PermissionDialogCallback(MainSdkActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.context.getPackageName(), null));
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onDismiss() {
        this.activity.settingsDialog.dismiss();
        this.activity.settingsDialog = null;
    }

    public void onCancel() {
        // 1 is Toast.LENGTH_LONG, and the activity closes right after the toast is queued.
        Toast.makeText(this.activity, "拒绝开启权限可能导致有些功能无法使用", 1).show();
        this.activity.finish();
    }
}
