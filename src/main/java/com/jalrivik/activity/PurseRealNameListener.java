/*
 * Hint dialog callback for SetPurseActivity. It opens SetRealActivity, sliding in from the right,
 * only when text == "1" holds and the pickType given at construction is 0. The choice argument is
 * not read.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.R;
import com.jalrivik.ui.HintDialog;

class PurseRealNameListener implements HintDialog.HintListener {
    final SetPurseActivity activity;
    final int pickType;

    PurseRealNameListener(SetPurseActivity activity, int pickType) {
        this.activity = activity;
        this.pickType = pickType;
    }

    @Override
    public void onChoice(String text, int choice) {
        if (text == "1" && pickType == 0) {
            Intent intent = new Intent(activity, SetRealActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
