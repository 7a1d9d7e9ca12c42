/*
 * Acts on a HintDialog choice about an authorized person's name. Choice "1" calls updateusername
 * with the stored userId and orgId. Any other choice opens a ChangeAuthNameDialog that shows
 * message, and the name confirmed there reaches updateusername through AuthConfirmDialogListener.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChangeAuthNameDialog;
import com.jalrivik.ui.HintDialog;

class AuthConfirmListener implements HintDialog.HintListener {
    final AuthDetailsActivity activity;
    final String userId;
    final String orgId;
    final String message;

    AuthConfirmListener(AuthDetailsActivity activity, String userId, String orgId, String message) {
        this.activity = activity;
        this.userId = userId;
        this.orgId = orgId;
        this.message = message;
    }

    @Override
    public void onChoice(String selected, int index) {
        if (selected == "1") {
            activity.updateusername(this.userId, this.orgId);
        } else {
            // The dialog listener reads activity and orgId back from this object, so it gets this
            // object rather than copies of those fields.
            AuthConfirmDialogListener listener = new AuthConfirmDialogListener(this);
            ChangeAuthNameDialog dialog = new ChangeAuthNameDialog(activity, listener, R.style.auth_dialog,
                    this.message);
            dialog.show();
        }
    }
}
