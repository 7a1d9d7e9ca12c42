/*
 * Records a contact's checked state in the pick adapter while keeping existing group members
 * checked.
 */
package com.jalrivik.chat.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class PickContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupPickContactsActivity.ContactCheckAdapter adapter;
    final String userName;
    final CheckBox checkBox;
    final int position;

    PickContactCheckListener(GroupPickContactsActivity.ContactCheckAdapter adapter, String userName, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.userName = userName;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user already in existMembers is set back to checked. That setChecked call runs this
        // listener again, which finds the user is still a member and stores true.
        if (adapter.activity.existMembers.contains(userName)) {
            checkBox.setChecked(true);
            isChecked = true;
        }
        // The position indexes the adapter's checked array, so it must be within that array.
        adapter.checked[position] = isChecked;
    }
}
