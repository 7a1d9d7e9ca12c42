/*
 * Runnable that holds the group change listener; when run, it refreshes the member count on the
 * group details screen.
 */
package com.jalrivik.chat.ui;

class RefreshGroupDetailsRunnable implements Runnable {
    final GroupDetailsActivity.GroupChangeListener adapter;

    RefreshGroupDetailsRunnable(GroupDetailsActivity.GroupChangeListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.activity.refreshMemberCount();
    }
}
