/*
 * Handles the hint dialog's choice for the key upload screen. Choice "1" restarts the animation
 * and the BLE setup, choice "2" finishes the activity, and any other choice does nothing.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

class DialogResultHandler implements HintDialog.HintListener {
    final UploadKeyActivity activity;

    DialogResultHandler(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onChoice(final String choice, final int index) {
        if (choice == "1") {
            this.activity.animationDrawable.start();
            this.activity.initBLE();
            return;
        }
        if (choice == "2") {
            this.activity.finish();
        }
    }
}
