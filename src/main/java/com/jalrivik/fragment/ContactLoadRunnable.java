/*
 * Carries a contact load result and forwards it to the UI thread as a ContactLoadResultRunnable,
 * since views may only be touched there.
 */
package com.jalrivik.fragment;

import android.app.Activity;

class ContactLoadRunnable implements Runnable {

    final ContactListFragment.ContactSyncListener owner;

    final boolean success;

    ContactLoadRunnable(ContactListFragment.ContactSyncListener owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        Activity activity = owner.fragment.getActivity();
        // A detached fragment has no activity; the result is then dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ContactLoadResultRunnable(this));
    }
}
