package com.jalrivik.chat.ui;

import android.view.View;

/**
 * While the call is watched: shows whether it runs peer to peer or through the relay.
 */
class PendingPollUiTask implements Runnable {
    final PendingPollTask task;

    PendingPollUiTask(PendingPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.networkStatusText.setVisibility(View.VISIBLE);
        task.activity.networkStatusText.setText(
                com.hyphenate.chat.EMClient.getInstance().callManager().isDirectCall() ? "P2P" : "Relay");
    }
}
