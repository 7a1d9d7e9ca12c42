/*
 * Changes the description text on the new-group screen each time the approval toggle changes.
 */
package com.jalrivik.chat.ui;

import android.widget.CompoundButton;

import com.jalrivik.activity.R;

class ApprovalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewGroupActivity activity;

    ApprovalCheckListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the owner-approval text and unchecked shows the open-group text; the text
        // is replaced on every change, so it always matches the toggle.
        if (isChecked) {
            activity.descView.setText(R.string.join_need_owner_approval);
        } else {
            activity.descView.setText(R.string.Open_group_members_invited);
        }
    }
}
