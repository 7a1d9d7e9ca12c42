package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;

/**
 * Three seconds after "open": the open button may be pressed again (a reply 800002 also frees it).
 */
class DialogResultListenerTask implements Runnable {
    final VideoCallActivity activity;

    DialogResultListenerTask(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.openLockButton.setBackgroundResource(R.mipmap.chat_video_open_icon);
            activity.openLockButton.setClickable(true);
        }
    }
}
