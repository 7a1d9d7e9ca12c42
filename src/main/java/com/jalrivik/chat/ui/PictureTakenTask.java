package com.jalrivik.chat.ui;

import android.widget.Toast;

/**
 * Tells the user the snapshot of the video was saved.
 */
class PictureTakenTask implements Runnable {
    final VideoCallActivity activity;

    PictureTakenTask(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "截图已保存", Toast.LENGTH_SHORT).show();
    }
}
