/*
 * Finishes EditActivity when its back view is clicked, leaving without calling save.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class EditBackListener implements View.OnClickListener {
    final EditActivity activity;

    EditBackListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
