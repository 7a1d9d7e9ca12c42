/*
 * Dialog button handler that dismisses the dialog first and then has the recorder activity send
 * the video by calling sendVideo with null.
 */
package com.jalrivik.chat.ui;

import android.content.DialogInterface;

class RecorderSendClickListener implements DialogInterface.OnClickListener {
    final RecorderVideoActivity activity;

    RecorderSendClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.sendVideo(null);
    }
}
