/*
 * Unblocks the details screen's group messages off the UI thread. It then posts either a
 * switch-off runnable or an error toast to the UI thread.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMClient;

class UnblockGroupMessageRunnable implements Runnable {
    final GroupDetailsActivity activity;

    UnblockGroupMessageRunnable(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            EMClient.getInstance().groupManager().unblockGroupMessage(activity.groupId);
            activity.runOnUiThread(new CloseSwitchRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new UnblockErrorToastRunnable(this));
        }
    }
}
