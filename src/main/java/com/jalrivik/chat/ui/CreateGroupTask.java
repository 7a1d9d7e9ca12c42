/*
 * Background job that creates a chat group from NewGroupActivity's form and then reports back on
 * the UI thread. It reads the name, the intro and the "newmembers" extra, builds options from the
 * public and invite checkboxes, and calls createGroup. Success posts CreateGroupSuccessRunnable,
 * and a HyphenateException posts CreateGroupErrorRunnable with that exception.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

class CreateGroupTask implements Runnable {

    final NewGroupActivity activity;
    final Intent intent;
    final String prefix;

    CreateGroupTask(NewGroupActivity activity, Intent intent, String prefix) {
        this.activity = activity;
        this.intent = intent;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        // Only the name is trimmed; the intro is passed exactly as typed.
        String groupName = this.activity.groupNameEdit.getText().toString().trim();
        String intro = this.activity.introEdit.getText().toString();
        String[] members = this.intent.getStringArrayExtra("newmembers");

        try {
            EMGroupManager.EMGroupOptions options = new EMGroupManager.EMGroupOptions();
            // Every group created here is capped at 200 members.
            options.maxUsers = 200;
            String inviteText = this.activity.getString(R.string.invite_join_group);
            // The reason is the current user, the invite text and the group name joined with no
            // separators.
            String reason = EMClient.getInstance().getCurrentUser() + inviteText + groupName;
            // Public with invite checked requires approval to join and public alone is open;
            // private with invite lets members invite, and private alone limits invites to the
            // owner.
            if (this.activity.publicCheck.isChecked()) {
                options.style = this.activity.inviteCheck.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval : EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
            } else {
                options.style = this.activity.inviteCheck.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite : EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
            }

            EMClient.getInstance().groupManager().createGroup(groupName, intro, members, reason, options);
            this.activity.runOnUiThread(new CreateGroupSuccessRunnable(this));
        } catch (HyphenateException e) {
            this.activity.runOnUiThread(new CreateGroupErrorRunnable(this, e));
        }

    }
}
