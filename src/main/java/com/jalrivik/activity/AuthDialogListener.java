/*
 * Takes the name confirmed in a ChangeAuthNameDialog and passes it to the activity's
 * updateusername, together with the userId captured when this listener was built.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChangeAuthNameDialog;

class AuthDialogListener implements ChangeAuthNameDialog.OnNameConfirmListener {
    final AuthDetailsActivity activity;
    final String userId;

    AuthDialogListener(AuthDetailsActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onNameConfirmed(String name, int action) {
        activity.updateusername(name, this.userId);
    }
}
