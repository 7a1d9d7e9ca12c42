/*
 * Sends a tapped child row of AuthDetailsActivity's expandable list to OnItem as its AuthPepBean.
 * Children whose id StringUtils.isEmpty reports as empty are skipped.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

class AuthDetailsChildClickListener implements ExpandableListView.OnChildClickListener {
    final AuthDetailsActivity activity;

    AuthDetailsChildClickListener(AuthDetailsActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!StringUtils.isEmpty(((AuthPepBean) ((ArrayList) this.activity.authChild.get(groupPosition)).get(childPosition)).getId())) {
            this.activity.OnItem((AuthPepBean) ((ArrayList) this.activity.authChild.get(groupPosition)).get(childPosition));
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
