package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

/**
 * HintDialog callback that may start activity.changePassword().
 */
class AddLockConfirmListener implements HintDialog.HintListener {
    final AddLockActivity activity;

    @Override
    public void onChoice(String s, int i) {
        if (s == "1")
            activity.changePassword();
    }

    AddLockConfirmListener(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }
}
