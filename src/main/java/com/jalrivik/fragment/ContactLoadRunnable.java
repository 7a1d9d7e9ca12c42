package com.jalrivik.fragment;

/**
 * Carries the sync outcome and hands it to the UI thread.
 */
class ContactLoadRunnable implements Runnable {

    final ContactListFragment.ContactSyncListener owner;

    final boolean success;

    ContactLoadRunnable(ContactListFragment.ContactSyncListener owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        // Views can only be touched on the UI thread.
        owner.fragment.getActivity().runOnUiThread(new ContactLoadResultRunnable(this));
    }
}
