/*
 * UI-thread handler for a failed group creation: it dismisses the progress dialog and shows a long
 * toast made of the task's prefix followed directly by the exception's localized message.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

import com.hyphenate.exceptions.HyphenateException;

class CreateGroupErrorRunnable implements Runnable {

    final CreateGroupTask createGroupTask;
    final HyphenateException exception;

    CreateGroupErrorRunnable(CreateGroupTask createGroupTask, HyphenateException exception) {
        this.createGroupTask = createGroupTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        this.createGroupTask.activity.progressDialog.dismiss();
        Toast.makeText(this.createGroupTask.activity, this.createGroupTask.prefix + this.exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
