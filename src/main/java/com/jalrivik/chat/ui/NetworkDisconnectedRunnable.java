/*
 * UI-thread reaction to the NETWORK_DISCONNECTED call state that makes the network status line
 * visible and fills it with the network-unavailable message.
 */
package com.jalrivik.chat.ui;

import android.view.View;

import com.jalrivik.activity.R;

class NetworkDisconnectedRunnable implements Runnable {
    final VideoCallStateListener callListener;

    NetworkDisconnectedRunnable(VideoCallStateListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
        this.callListener.activity.networkStatusText.setVisibility(View.VISIBLE);
        this.callListener.activity.networkStatusText.setText(R.string.network_unavailable);
    }
}
