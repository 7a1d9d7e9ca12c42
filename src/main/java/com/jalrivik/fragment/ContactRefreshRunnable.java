/*
 * Runnable that refreshes the contact list fragment reached through its ContactChangeListener
 * owner.
 */
package com.jalrivik.fragment;

class ContactRefreshRunnable implements Runnable {

    final ContactListFragment.ContactChangeListener owner;

    ContactRefreshRunnable(ContactListFragment.ContactChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.refresh();
    }
}
