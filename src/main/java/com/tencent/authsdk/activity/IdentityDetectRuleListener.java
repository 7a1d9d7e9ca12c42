/*
 * Confirm handler for the liveness rule prompt. It starts the activity's permission check and then
 * reports the confirmation.
 */
package com.tencent.authsdk.activity;

import android.view.View;

import com.tencent.authsdk.report.ReportManager;

class IdentityDetectRuleListener implements View.OnClickListener {
    final IdentityDetectActivity activity;

    IdentityDetectRuleListener(IdentityDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.checkPermissionsAndStart();
        ReportManager.getInstance(this.activity.context).report("liveness.rule.ok", 4);
    }
}
