/*
 * Closes the full-size image screen by finishing ImageBigActivity whenever the attached view is
 * clicked.
 */
package com.jalrivik.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImageBigActivity activity;

    CloseClickListener(ImageBigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.finish();
    }
}
