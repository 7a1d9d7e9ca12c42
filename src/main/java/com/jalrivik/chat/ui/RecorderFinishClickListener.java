/*
 * Dialog button handler for the video recorder that finishes the activity directly, setting no
 * result and leaving any recording on disk.
 */
package com.jalrivik.chat.ui;

import android.content.DialogInterface;

class RecorderFinishClickListener implements DialogInterface.OnClickListener {
    final RecorderVideoActivity activity;

    RecorderFinishClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
