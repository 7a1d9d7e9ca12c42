/*
 * Opens the QR capture screen from the add-friend screen with request code 0, so the scan result
 * comes back to that screen's onActivityResult.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.activity.CaptureActivity;

class ScanQrClickListener implements View.OnClickListener {
    final AddFriendActivity activity;

    ScanQrClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
