// Stand-in for the Tencent AuthSDK: the texts of a two-button dialog and what its buttons do.
package com.tencent.authsdk.common;

public abstract class DialogCallback {
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onDismiss() {
    }
}
