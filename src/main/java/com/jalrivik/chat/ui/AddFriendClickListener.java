/*
 * Click handler on the new-friends message screen that opens the add-friend screen and leaves the
 * current screen open beneath it.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final NewFriendsMsgActivity activity;

    AddFriendClickListener(NewFriendsMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddFriendActivity.class));
    }
}
