package com.jalrivik.chat.ui;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.util.EMLog;

/**
 * An invitee joined: the member list follows from the group's update event.
 */
class InvitationAcceptedRunnable implements Runnable {
    final EMGroupChangeListener listener;

    InvitationAcceptedRunnable(EMGroupChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EMLog.d("GroupDetailsActivity", "invitation accepted");
    }
}
