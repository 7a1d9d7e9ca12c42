/*
 * Shows a message on the scan screen from the UI thread: dismisses any progress dialog, puts the
 * text in text_scan and ends the scan animation.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;

class ShowMessageTask implements Runnable {
    final ICScanActivity activity;
    final String message;

    ShowMessageTask(ICScanActivity activity, String msg) {
        this.activity = activity;
        this.message = msg;
    }

    @Override
    public void run() {
        DialogHelper.dismissProgress();
        this.activity.text_scan.setText(this.message);
        this.activity.finishAnimation();
    }
}
