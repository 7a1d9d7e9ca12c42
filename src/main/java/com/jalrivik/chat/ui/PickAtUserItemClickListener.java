/*
 * Handles a tap in the @-mention picker by returning the chosen username to the caller with
 * RESULT_OK and closing the picker. In single-select mode, position 0 returns the all-members
 * label instead of a user. Tapping the current user's own row returns early, so no result is set
 * and the picker stays open.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

class PickAtUserItemClickListener implements AdapterView.OnItemClickListener {

    final PickAtUserActivity activity;
    /**
     * When this is true, the first row is treated as the all-members entry rather than as a user.
     */
    final boolean singleSelect;

    PickAtUserItemClickListener(PickAtUserActivity activity, boolean singleSelect) {
        this.activity = activity;
        this.singleSelect = singleSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.singleSelect) {
            // Position 0 is the "all members" entry.
            if (position != 0) {
                EaseUser user = (EaseUser) this.activity.listView.getItemAtPosition(position);
                if (EMClient.getInstance().getCurrentUser().equals(user.getUsername())) {
                    return;
                }

                this.activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("username", user.getUsername()));
            } else {
                this.activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("username", this.activity.getString(R.string.all_members)));
            }
        } else {
            // In multi-select mode every position, including 0, is read as an EaseUser.
            EaseUser user = (EaseUser) this.activity.listView.getItemAtPosition(position);
            if (EMClient.getInstance().getCurrentUser().equals(user.getUsername())) {
                return;
            }

            this.activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("username", user.getUsername()));
        }

        // This is reached only after a result has been set, because both self-tap checks return
        // before it.
        this.activity.finish();
    }
}
