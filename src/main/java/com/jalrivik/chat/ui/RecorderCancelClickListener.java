/*
 * Dialog button handler for the video recorder that deletes the file at videoPath, if it exists,
 * and then finishes the activity.
 */
package com.jalrivik.chat.ui;

import android.content.DialogInterface;

import java.io.File;

class RecorderCancelClickListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    RecorderCancelClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null path skips the deletion, and the activity finishes in either case.
        if (this.activity.videoPath != null) {
            File file = new File(this.activity.videoPath);
            if (file.exists()) {
                file.delete();
            }
        }

        this.activity.finish();
    }
}
