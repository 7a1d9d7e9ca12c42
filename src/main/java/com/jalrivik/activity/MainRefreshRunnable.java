/*
 * Refreshes MainActivity's conversation list when it is visible, then updates the message badge.
 */
package com.jalrivik.activity;

import com.jalrivik.fragment.ConversationListFragment;

/** Refresh callback bound to {@link MainActivity}. */
class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The fragment is only refreshed while tab 1 is current and its slot is filled. The badge
        // is updated in every case.
        if (activity.currentTab == 1 && activity.fragments[1] != null) {
            ((ConversationListFragment) activity.fragments[1]).refresh();
        }
        activity.updateMsgBadge();
    }
}
