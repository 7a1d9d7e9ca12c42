/*
 * Raw Comparator that orders EaseUser entries for the @-mention picker by initial letter, using
 * the nick to break ties.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Comparator;

class PickAtUserComparator implements Comparator {
    final PickAtUserActivity activity;

    PickAtUserComparator(PickAtUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast to EaseUser, so any list sorted with this comparator must hold
        // only EaseUser objects.
        return this.compareUsers((EaseUser)first, (EaseUser)second);
    }

    // Same initial letter sorts by nick; "#" always goes last.
    public int compareUsers(EaseUser first, EaseUser second) {
        // For example, users with initials "B", "A" and "#" sort as A, B, #, and two "#" users are
        // ordered by nick.
        return first.getInitialLetter().equals(second.getInitialLetter()) ? first.getNick().compareTo(second.getNick()) : ("#".equals(first.getInitialLetter()) ? 1 : ("#".equals(second.getInitialLetter()) ? -1 : first.getInitialLetter().compareTo(second.getInitialLetter())));
    }
}
