/*
 * Back-button click listener for the user picker; a click finishes SelectUserActivity without
 * setting a result.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class SelectUserBackClickListener implements View.OnClickListener {
    final SelectUserActivity activity;

    SelectUserBackClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
