/*
 * Click listener that closes the AddFriendActivity it was built with by calling finish on it.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class AddFriendCloseListener implements View.OnClickListener {
    final AddFriendActivity activity;

    AddFriendCloseListener(AddFriendActivity addfriendactivity) {
        activity = addfriendactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
