/*
 * UI-thread task posted on the CONNECTED call state that sets the call status text to the
 * have-connected-with string.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;

class ShowConnectedStatusRunnable implements Runnable {
    final VideoCallStateListener callListener;

    ShowConnectedStatusRunnable(VideoCallStateListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
        this.callListener.activity.callStateText.setText(R.string.have_connected_with);
    }
}
