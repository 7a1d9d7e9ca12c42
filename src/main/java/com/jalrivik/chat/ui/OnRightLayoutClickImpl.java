package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.activity.CaptureActivity;

/**
 * The title bar's QR icon on "add friend": scans a friend's code (result under request code 0).
 */
class OnRightLayoutClickImpl implements View.OnClickListener {
    final AddFriendActivity activity;

    OnRightLayoutClickImpl(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
    }
}
