/*
 * Reloads the group from the server off the UI thread and stores it on the members screen. It then
 * posts a runnable to the UI thread that updates the title and the member list.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMClient;

class FetchGroupRunnable implements Runnable {
    final GroupMembersActivity activity;

    FetchGroupRunnable(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // On any exception the stored group keeps its old value and no UI update is posted.
        try {
            activity.group = EMClient.getInstance().groupManager().getGroupFromServer(activity.groupId);
            activity.runOnUiThread(new UpdateGroupTitleRunnable(this));
        } catch (Exception e) {
            // Ignore.
        }
    }
}
