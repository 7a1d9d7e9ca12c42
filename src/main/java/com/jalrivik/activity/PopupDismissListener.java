/*
 * Restores full window opacity when the folder popup is dismissed, undoing the 0.3 dim that
 * PopupOpenListener applies.
 */
package com.jalrivik.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LocalPictureActivity activity;

    PopupDismissListener(LocalPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.activity.getWindow().setAttributes(lp);
    }
}
