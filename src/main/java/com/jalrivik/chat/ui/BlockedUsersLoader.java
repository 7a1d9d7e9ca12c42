/*
 * Fetches the blocked users for the activity's groupId from the Hyphenate group manager and sorts
 * them. It then stores a BlacklistAdapter on the activity and posts BlockedUsersUiUpdater to the
 * UI thread. On HyphenateException it posts BlockedUsersErrorToast instead, which shows the
 * message passed in here.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.List;

class BlockedUsersLoader implements Runnable {
    final GroupBlacklistActivity activity;
    final String message;

    BlockedUsersLoader(GroupBlacklistActivity grouplistactivity, String s) {
        activity = grouplistactivity;
        message = s;
    }

    @Override
    public void run() {
        try {
            List localList = EMClient.getInstance().groupManager().getBlockedUsers(activity.groupId);
            // A null list posts nothing, so neither UI runnable runs and the progress bar is left
            // as it was.
            if (localList != null) {
                Collections.sort(localList);
                activity.adapter = activity.new BlacklistAdapter(activity, 1, localList);
                activity.runOnUiThread(new BlockedUsersUiUpdater(this));
            }
        } catch (HyphenateException exception) {
            activity.runOnUiThread(new BlockedUsersErrorToast(this));
        }
    }
}
