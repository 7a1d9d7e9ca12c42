/*
 * Click handler that asks the group details members adapter to open its member picker.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final GroupDetailsActivity.MembersAdapter adapter;

    ClickListener(GroupDetailsActivity.MembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openMemberPicker();
    }
}
