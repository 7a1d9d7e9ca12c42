/*
 * Confirms an IC entry deletion from the hint dialog: when the choice text is "1" it calls
 * activity.delaccount with the stored value and list position, and any other choice does nothing.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

class SetICConfirmListener implements HintDialog.HintListener {
    final SetICActivity activity;
    final String value;
    final int position;

    SetICConfirmListener(SetICActivity activity, String value, int i) {
        this.activity = activity;
        this.value = value;
        this.position = i;
    }

    @Override
    public void onChoice(String text, int value) {
        if (text == "1") {
            activity.delaccount(this.value, position);
        }
    }
}
