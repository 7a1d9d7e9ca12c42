package com.jalrivik.chat.ui;

class CreateGroupSuccessRunnable implements Runnable {

    final CreateGroupTask createGroupTask;

    CreateGroupSuccessRunnable(CreateGroupTask createGroupTask) {
        this.createGroupTask = createGroupTask;
    }

    @Override
    public void run() {
        // Success runs on the UI thread: dismiss the dialog, return RESULT_OK (-1), then close.
        this.createGroupTask.activity.progressDialog.dismiss();
        this.createGroupTask.activity.setResult(-1);
        this.createGroupTask.activity.finish();
    }
}
