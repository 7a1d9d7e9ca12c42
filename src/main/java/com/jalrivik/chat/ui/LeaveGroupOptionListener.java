/*
 * Leaves the group when the confirm dialog reports option 1.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.chat.widget.ConfirmDialog;

class LeaveGroupOptionListener implements ConfirmDialog.OnResultListener {
    final GroupDetailsActivity activity;

    LeaveGroupOptionListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int option) {
        // Any other option returns without doing anything.
        if (option != 1) return;

        activity.exitGroup();
    }
}
