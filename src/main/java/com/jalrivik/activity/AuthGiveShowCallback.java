/*
 * Confirmation callback for the HintDialog2 shown by AuthGiveShowActivity: when the dialog reports
 * the result "1", it calls chgGrant2otherByUserId with the ids of myAuthPep and authPep and the
 * activity's cardtype. The dialogType argument is not used.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog2;

class AuthGiveShowCallback implements HintDialog2.HintListener {
    final AuthGiveShowActivity activity;

    AuthGiveShowCallback(AuthGiveShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHintResult(String result, int dialogType) {
        if (result == "1") {
            activity.chgGrant2otherByUserId(activity.myAuthPep.getId(), activity.authPep.getId(),
                    activity.cardtype);
        }
    }
}
