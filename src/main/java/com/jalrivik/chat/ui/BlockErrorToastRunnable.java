/*
 * Shows the block task's stored message as a toast on the UI thread after blocking group messages
 * fails.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

class BlockErrorToastRunnable implements Runnable {
    final BlockGroupMessageRunnable blockTask;

    BlockErrorToastRunnable(BlockGroupMessageRunnable blockTask) {
        this.blockTask = blockTask;
    }

    @Override
    public void run() {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(blockTask.activity.getApplicationContext(), blockTask.message, 1).show();
    }
}
