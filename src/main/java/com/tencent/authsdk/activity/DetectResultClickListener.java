/*
 * One listener serves three buttons of DetectResultActivity, told apart by comparing identity with
 * the activity's fields. The result button defers to onResultAction. Manual check clears cached
 * config, starts the next activity and broadcasts exit. The back button reports the event, runs
 * the identity callback and broadcasts exit.
 */
package com.tencent.authsdk.activity;

import android.view.View;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.report.ReportManager;

class DetectResultClickListener implements android.view.View.OnClickListener {
    final DetectResultActivity activity;

    DetectResultClickListener(DetectResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v == this.activity.resultButton) {
            this.activity.onResultAction();
        } else if (v == this.activity.manualCheckButton) {
            AuthSdkConfig.clearCache(this.activity);
            this.activity.startNextActivity();
            this.activity.sendExitBroadcast();
        } else if (v == this.activity.backButton2) {
            ReportManager.getInstance(this.activity.context).report("fail.ok", 4);
            this.activity.callbackIdentity();
            this.activity.sendExitBroadcast();
        }
    }
}
