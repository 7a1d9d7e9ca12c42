/*
 * Swipe-to-refresh handler for the group list. It sets pullRefresh before calling loadGroups, so
 * loadGroups sees the flag already set.
 */
package com.jalrivik.chat.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GroupsListActivity activity;

    GroupsRefreshListener(GroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pullRefresh = true;
        activity.loadGroups();
    }
}
