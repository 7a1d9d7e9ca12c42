package com.jalrivik.activity;

import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.HintDialog;

/**
 * Confirms a key account deletion from the hint dialog: when the choice text is "1" it calls
 * activity.delaccount with the stored KeyBean and list position, and any other choice does
 * nothing.
 */
class SetKeyConfirmListener implements HintDialog.HintListener {
    final SetKeyActivity activity;
    final KeyBean item;
    final int position;

    SetKeyConfirmListener(SetKeyActivity activity, KeyBean item, int i) {
        this.activity = activity;
        this.item = item;
        this.position = i;
    }

    @Override
    public void onChoice(String text, int value) {
        if (text == "1") {
            activity.delaccount(item, position);
        }
    }
}
