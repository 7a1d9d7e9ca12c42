/*
 * Closes the new-friends message screen on click and returns to the screen that started it.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NewFriendsMsgActivity activity;

    CloseClickListener(NewFriendsMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
