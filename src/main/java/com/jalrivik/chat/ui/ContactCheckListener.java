/*
 * Stores one row's checkbox state in the removal adapter's checkedStates array whenever that
 * checkbox changes.
 */
package com.jalrivik.chat.ui;

import android.widget.CompoundButton;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupDelContactsActivity.ContactCheckAdapter adapter;
    /**
     * The row index is fixed when the listener is created and indexes checkedStates, so it must be
     * within that array.
     */
    final int position;

    ContactCheckListener(GroupDelContactsActivity.ContactCheckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates[position] = isChecked;
    }
}
