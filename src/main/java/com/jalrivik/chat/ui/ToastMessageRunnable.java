/*
 * Shows a fixed message as a short toast using the application context of the given
 * GroupBlacklistActivity. Toast.makeText needs a thread with a Looper, so this is posted with
 * runOnUiThread.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {
    final GroupBlacklistActivity activity;
    final String message;

    ToastMessageRunnable(GroupBlacklistActivity grouplistactivity, String s) {
        activity = grouplistactivity;
        message = s;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
