/*
 * UI-thread step after a successful blocked-user load: attaches the adapter the loader stored on
 * the activity to its list view, then hides the progress bar.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class BlockedUsersUiUpdater implements Runnable {
    final BlockedUsersLoader loader;

    BlockedUsersUiUpdater(BlockedUsersLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.listView.setAdapter(loader.activity.adapter);
        loader.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
