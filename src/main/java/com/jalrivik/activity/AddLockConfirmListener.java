/*
 * Receives the answer from a HintDialog for AddLockActivity. Only the choice "1", compared by
 * reference with ==, calls changeELockPassword; the int argument is unused.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

/**
 * HintDialog callback that may start activity.changeELockPassword().
 */
class AddLockConfirmListener implements HintDialog.HintListener {
    final AddLockActivity activity;

    @Override
    public void onChoice(String s, int i) {
        if (s == "1")
            activity.changeELockPassword();
    }

    AddLockConfirmListener(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }
}
