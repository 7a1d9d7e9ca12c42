/*
 * Finishes CommunityListActivity when its back view is clicked, closing the community list screen.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class CommunityBackListener implements View.OnClickListener {
    final CommunityListActivity activity;

    CommunityBackListener(CommunityListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
