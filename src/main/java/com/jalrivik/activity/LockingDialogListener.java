/*
 * Handles the hint dialog for MainActivity. On result "1" it opens the lock activation screen and
 * passes along the lockgrant id it was built with.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.HintDialog2;

/** Hint dialog callback bound to {@link MainActivity} that opens lock activation. */
class LockingDialogListener implements HintDialog2.HintListener {
    final MainActivity activity;
    final String lockgrantId;

    LockingDialogListener(MainActivity activity, String lockgrantId) {
        this.activity = activity;
        this.lockgrantId = lockgrantId;
    }

    @Override
    public void onHintResult(String resultCode, int actionType) {
        // Any other result code does nothing, and no screen is opened.
        if (resultCode == "1") {
            Intent intent = new Intent(activity,
                    ActivationPepActivity.class);
            // The id travels under the "lockgrantId" key, which ActivationPepActivity must read
            // back under the same name.
            Bundle bundle = new Bundle();
            bundle.putString("lockgrantId", lockgrantId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
