/*
 * Opens the member-removal screen with the group's current members and waits for its result under
 * request code 1.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class OpenContactsClickListener implements View.OnClickListener {
    final GroupDetailsActivity.MembersAdapter adapter;

    OpenContactsClickListener(GroupDetailsActivity.MembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GroupDelContactsActivity.class);
        // getMembers() is cast to Serializable for the extra, so the list it returns must be
        // serializable or the cast throws.
        intent.putExtra("contactsList", (Serializable) adapter.activity.groupInfo.getMembers());
        adapter.activity.startActivityForResult(intent, 1);
    }
}
