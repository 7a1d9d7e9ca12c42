/*
 * View click handler that dismisses LoadingDialog.bigImageDialog, which must be set when the view
 * is clicked.
 */
package com.jalrivik.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener() {
    }

    public void onClick(View view) {
        LoadingDialog.bigImageDialog.dismiss();
    }
}
