/*
 * Background job that reads the phone contacts into the activity's phoneContacts field, then posts
 * a RefreshVideoTask onto the UI thread.
 */
package com.jalrivik.chat.ui;

class AddFriendLoadRunnable implements Runnable {
    final AddFriendActivity activity;

    AddFriendLoadRunnable(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.phoneContacts = this.activity.readPhoneContacts();
        this.activity.runOnUiThread(new RefreshVideoTask(this));
    }
}
