/*
 * UI-thread task posted on the CONNECTING call state that sets the call status text to the
 * connecting-to-other-party message.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;

class ShowCallingStatusRunnable implements Runnable {
    final VideoCallStateListener callListener;

    ShowCallingStatusRunnable(VideoCallStateListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
        this.callListener.activity.callStateText.setText(R.string.Are_connected_to_each_other);
    }
}
