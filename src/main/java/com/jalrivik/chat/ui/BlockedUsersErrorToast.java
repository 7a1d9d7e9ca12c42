/*
 * Runs on the UI thread after the blocked-user query fails: shows the loader's message as a long
 * toast and hides the activity's progress bar.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.Toast;

class BlockedUsersErrorToast implements Runnable {
    final BlockedUsersLoader loader;

    BlockedUsersErrorToast(BlockedUsersLoader blockedusersloader) {
        loader = blockedusersloader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity.getApplicationContext(), loader.message, Toast.LENGTH_LONG).show();
        loader.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
