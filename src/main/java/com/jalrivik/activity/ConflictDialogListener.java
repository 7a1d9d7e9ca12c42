/*
 * Handles the conflict notice dialog for MainActivity. The "2" choice clears the conflict-dialog
 * flag and replaces the whole task with the login screen.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.ui.UpdateNoticeDialog;

/** Logout listener tied to {@link MainActivity} context. */
class ConflictDialogListener implements UpdateNoticeDialog.UpdateNoticeListener {
    final MainActivity activity;

    ConflictDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selected, int dialogType) {
        // Any other selection leaves the flag set and the activity open.
        if (selected == "2") {
            activity.isConflictDialogShow = false;
            Intent intent = new Intent();
            intent.setClass(activity, LoginOneActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the activities already in the task, so the
            // login screen becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
            activity.finish();
        }
    }
}
