/*
 * Sorts contacts by initial letter, puts the "#" group after every other letter, and sorts by
 * nickname within a letter.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Comparator;

class ContactComparator implements Comparator<EaseUser> {
    final GroupPickContactsActivity activity;

    ContactComparator(GroupPickContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(EaseUser lhs, EaseUser rhs) {
        return compareContacts(lhs, rhs);
    }

    /**
     * Equal letters compare by nickname. Otherwise a "#" side sorts last: "#" against "A" gives 1,
     * and "A" against "#" gives -1. Any other pair compares the letters as strings.
     */
    public int compareContacts(EaseUser lhs, EaseUser rhs) {
        if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
            return lhs.getNick().compareTo(rhs.getNick());
        } else {
            if ("#".equals(lhs.getInitialLetter())) {
                return 1;
            } else if ("#".equals(rhs.getInitialLetter())) {
                return -1;
            }
            return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
        }
    }
}
