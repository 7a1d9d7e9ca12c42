/*
 * A click opens CommunityListActivity's change-community dialog through showChangeOrgDialog.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class CommunityRefreshListener implements View.OnClickListener {
    final CommunityListActivity activity;

    CommunityRefreshListener(CommunityListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showChangeOrgDialog();
    }
}
