/*
 * Shows the remove_group_of string as a toast on the UI thread when unblocking group messages
 * fails.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

import com.jalrivik.activity.R;

class UnblockErrorToastRunnable implements Runnable {
    final UnblockGroupMessageRunnable unblockTask;

    UnblockErrorToastRunnable(UnblockGroupMessageRunnable unblockTask) {
        this.unblockTask = unblockTask;
    }

    @Override
    public void run() {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(unblockTask.activity.getApplicationContext(), R.string.remove_group_of, 1).show();
    }
}
