/*
 * Result handler for the user details confirm dialog: a result of 1 deletes the friend, and any
 * other value does nothing.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.chat.widget.ConfirmDialog;

class UserChatDetailsMenuListener implements ConfirmDialog.OnResultListener {
    final UserChatDetailsActivity activity;

    UserChatDetailsMenuListener(UserChatDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if (result == 1) {
            this.activity.deleteFriend();
        }

    }
}
