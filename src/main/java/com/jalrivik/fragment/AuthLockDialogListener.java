/*
 * Passes the option picked in the card dialog to the fragment's activateGrant for the group at the
 * stored position, with a fixed second argument of 1; the password argument is not used.
 */
package com.jalrivik.fragment;

import com.jalrivik.ui.CardDialog;

class AuthLockDialogListener implements CardDialog.OnCardSelectedListener {

    final AuthOptionListener parent;
    final int position;

    AuthLockDialogListener(AuthOptionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSelected(String password, int choice) {
        parent.auth.activateGrant(choice, 1, parent.auth.groupList.get(position).getLockgrantId(), "");
    }
}
