/*
 * Passes a tapped group of AuthDetailsActivity's expandable list to OnItem unless its cardtype is
 * -1. It returns true for every group, which consumes the click, so tapping never expands or
 * collapses a group.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.ExpandableListView;

class AuthDetailsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AuthDetailsActivity activity;

    AuthDetailsGroupClickListener(AuthDetailsActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.activity.authGroup.get(groupPosition).getCardtype() != -1) {
            this.activity.OnItem(this.activity.authGroup.get(groupPosition));
        }
        return true;
    }
}
