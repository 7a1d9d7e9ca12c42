/*
 * Applies a pick from OpenTimeDialog to AddLockActivity. The number i becomes delaytime as text
 * and the label s is shown in edit_lockdelay; for example, i of 5 gives delaytime "5".
 */
package com.jalrivik.activity;

import com.jalrivik.ui.OpenTimeDialog;

class AddLockPickListener implements OpenTimeDialog.OpenTimeCallback {
    final AddLockActivity activity;

    @Override
    public void onSelected(String s, int i) {
        activity.delaytime = String.valueOf(i);
        activity.edit_lockdelay.setText(s);
    }

    AddLockPickListener(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }
}
