/*
 * Card dialog callback. It sends the option the user chose to activate4HZ, along with the fixed
 * second argument 1 and an empty reason.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.CardDialog;

class AuthUnlockDialogListener implements CardDialog.OnCardSelectedListener {
    final int position;
    final AuthItemClickListener listener;

    AuthUnlockDialogListener(AuthItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onSelected(String name, int select) {
        // authPeps is read when the callback runs, so the position must still be valid at that
        // point.
        listener.activity.activate4HZ(select, 1, listener.activity.authPeps.get(position).getId(), "");
    }
}
