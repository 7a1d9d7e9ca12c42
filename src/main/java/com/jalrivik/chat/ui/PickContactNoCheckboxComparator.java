/*
 * Raw Comparator that orders EaseUser entries for the contact picker by initial letter, breaking
 * ties by nick and putting "#" last.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Comparator;

class PickContactNoCheckboxComparator implements Comparator {

    final PickContactNoCheckboxActivity activity;

    PickContactNoCheckboxComparator(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast to EaseUser, so a list holding any other type fails here with
        // ClassCastException.
        return this.compareUsers((EaseUser)first, (EaseUser)second);
    }

    // Same initial letter sorts by nick; "#" always goes last.
    public int compareUsers(EaseUser first, EaseUser second) {
        // For example, initials "C" against "#" give -1, which puts C first, and two "C" users are
        // ordered by nick.
        return first.getInitialLetter().equals(second.getInitialLetter()) ? first.getNick().compareTo(second.getNick()) : ("#".equals(first.getInitialLetter()) ? 1 : ("#".equals(second.getInitialLetter()) ? -1 : first.getInitialLetter().compareTo(second.getInitialLetter())));
    }
}
