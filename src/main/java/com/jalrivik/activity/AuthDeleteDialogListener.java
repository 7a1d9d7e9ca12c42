/*
 * Callback for the refusal dialog. It passes the reason the user typed to
 * CheckAuthActivity.activate4HZ for the grant at the clicked list position.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.RefuseDialog;

class AuthDeleteDialogListener implements RefuseDialog.RefuseCallback {
    final int position;
    final AuthItemClickListener listener;

    AuthDeleteDialogListener(AuthItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onSelected(String reason, int select) {
        // The select argument is ignored here. The fixed values 5 and 98 go with the row's id and
        // the reason.
        listener.activity.activate4HZ(5, 98, listener.activity.authPeps.get(position).getId(), reason);
    }
}
