/*
 * Blocks messages from the details screen's group off the UI thread. It then posts one of two
 * runnables to the UI thread: one that turns the block switch on, or one that toasts the message
 * stored here.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.util.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

class BlockGroupMessageRunnable implements Runnable {
    final GroupDetailsActivity activity;
    final String message;

    BlockGroupMessageRunnable(GroupDetailsActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            EMClient.getInstance().groupManager().blockGroupMessage(activity.groupId);
            // The switch is turned on only after the server call returns without throwing, so a
            // failed call never shows the group as blocked.
            activity.runOnUiThread(new OpenSwitchRunnable(this));
        } catch (HyphenateException e) {
            LogUtil.log("GroupDetailsActivity", "---errorCode = " + e.getErrorCode() + " errorMsg = " + e.getMessage());
            e.printStackTrace();
            activity.runOnUiThread(new BlockErrorToastRunnable(this));
        }
    }
}
