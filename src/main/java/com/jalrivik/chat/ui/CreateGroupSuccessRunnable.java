package com.jalrivik.chat.ui;

import android.app.Activity;

class CreateGroupSuccessRunnable implements Runnable {

    final CreateGroupTask createGroupTask;

    CreateGroupSuccessRunnable(CreateGroupTask createGroupTask) {
        this.createGroupTask = createGroupTask;
    }

    @Override
    public void run() {
        // Success runs on the UI thread: dismiss the dialog, return RESULT_OK, then close.
        this.createGroupTask.activity.progressDialog.dismiss();
        this.createGroupTask.activity.setResult(Activity.RESULT_OK);
        this.createGroupTask.activity.finish();
    }
}
