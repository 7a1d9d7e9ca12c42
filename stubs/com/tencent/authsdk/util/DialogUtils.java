// Stand-in for the Tencent AuthSDK: the SDK's dialogs, built in code: a loading dialog, a two-button
// dialog from a DialogCallback, and the dialog that sends the user to the app's permission settings.
package com.tencent.authsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.authsdk.common.DialogCallback;
import com.tencent.authsdk.config.DialogConfig;

public class DialogUtils {
    /** Builds and shows a loading dialog with the config's message. */
    public static Dialog showDialog(Activity activity, DialogConfig config, boolean cancelable) {
        LinearLayout layout = new LinearLayout(activity);
        int pad = ScreenUtil.dpToPx(activity, 16.0F);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setPadding(pad, 0, 0, 0);
        text.setText(config != null ? config.message : null);
        layout.addView(text);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** A dialog with the callback's texts; confirm, cancel and dismiss go to the callback. Not shown yet. */
    public static Dialog createDialog(Activity activity, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(callback.title)
                .setMessage(callback.message)
                .setCancelable(false);
        return withButtons(builder, callback, callback.confirmText, callback.cancelText);
    }

    public static Dialog createPermissionDialog(Activity activity, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(callback.title != null ? callback.title : "权限未开启")
                .setMessage(callback.message != null ? callback.message : "身份核验需要相机、麦克风、存储和电话权限，请在设置中开启")
                .setCancelable(false);
        return withButtons(builder, callback,
                callback.confirmText != null ? callback.confirmText : "去设置",
                callback.cancelText != null ? callback.cancelText : "取消");
    }

    private static Dialog withButtons(AlertDialog.Builder builder, final DialogCallback callback, String confirm, String cancel) {
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
            }
        });
        return builder.create();
    }
}
