/*
 * Forwards a click on the save view to EditActivity.save, passing the clicked view along.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class EditSaveListener implements View.OnClickListener {
    final EditActivity activity;

    EditSaveListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.save(view);
    }
}
