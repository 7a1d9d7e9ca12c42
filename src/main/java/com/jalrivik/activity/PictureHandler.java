/*
 * Runs on the looper of the thread that created this handler. Any message, whatever its what
 * value, dismisses the progress dialog, fills the views from the scanned data and builds the
 * folder popup.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;

class PictureHandler extends Handler {
    final LocalPictureActivity activity;

    PictureHandler(LocalPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.mProgressDialog.dismiss();
        this.activity.data2View();
        this.activity.initListDirPopupWindw();
    }
}
