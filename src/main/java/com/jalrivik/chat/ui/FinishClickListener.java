/*
 * Closes the group details screen on click.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;

    FinishClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
