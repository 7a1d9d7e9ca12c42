/*
 * Takes the name confirmed in a ChangeAuthNameDialog and passes it to the activity's
 * updateusername, together with the orgId held by the parent AuthConfirmListener.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChangeAuthNameDialog;

class AuthConfirmDialogListener implements ChangeAuthNameDialog.OnNameConfirmListener {
    final AuthConfirmListener confirmListener;

    AuthConfirmDialogListener(AuthConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onNameConfirmed(String name, int action) {
        confirmListener.activity.updateusername(name, confirmListener.orgId);
    }
}
