/*
 * Sends the reason typed in the RefuseDialog to the fragment's activateGrant for the stored group,
 * with fixed codes 5 and 98; the choice argument is ignored.
 */
package com.jalrivik.fragment;

import com.jalrivik.ui.RefuseDialog;

class AuthPasswordListener implements RefuseDialog.RefuseCallback {

    final AuthOptionListener parent;
    final int position;

    AuthPasswordListener(AuthOptionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSelected(String reason, int choice) {
        parent.auth.activateGrant(5, 98, parent.auth.groupList.get(position).getLockgrantId(), reason);
    }
}
