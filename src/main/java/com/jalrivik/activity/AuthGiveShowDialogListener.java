/*
 * Hint-dialog callback for AuthCSGiveShowActivity: when the result is "1" it calls
 * chgGrant2otherByLockgrantId with myAuthPep's id, authPep's id and cardtype.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

class AuthGiveShowDialogListener implements HintDialog.HintListener {
    final AuthCSGiveShowActivity activity;

    AuthGiveShowDialogListener(AuthCSGiveShowActivity a) {
        this.activity = a;
    }

    @Override
    public void onChoice(String result, int statusCode) {
        if (result == "1") {
            this.activity.chgGrant2otherByLockgrantId(this.activity.myAuthPep.getId(), this.activity.authPep.getId(), this.activity.cardtype);
        }
    }
}
