package com.jalrivik.chat.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back arrow: closes the screen.
 */
class OnLeftLayoutClickImpl implements View.OnClickListener {
    final Activity activity;

    OnLeftLayoutClickImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
