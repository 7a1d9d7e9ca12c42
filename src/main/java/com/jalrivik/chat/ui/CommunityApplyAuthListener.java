/*
 * Opens ApplyAuthActivity from the community list when clicked.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.R;

class CommunityApplyAuthListener implements View.OnClickListener {
    final CommunityListActivity activity;

    CommunityApplyAuthListener(CommunityListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, ApplyAuthActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply base_slide_right_in and
        // base_slide_remain to this launch.
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
