/*
 * View click handler that dismisses LoadingDialog.redPacketDialog; the field must be non-null at
 * click time.
 */
package com.jalrivik.util;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener() {
    }

    public void onClick(View view) {
        LoadingDialog.redPacketDialog.dismiss();
    }
}
