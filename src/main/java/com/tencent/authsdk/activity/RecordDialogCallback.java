/*
 * Handles RecordActivity's timeout dialog. Confirm moves to state 1 and reports; cancel reports
 * and finishes; dismiss closes and clears errorDialog.
 */
package com.tencent.authsdk.activity;

import com.tencent.authsdk.common.DialogCallback;
import com.tencent.authsdk.report.ReportManager;

class RecordDialogCallback extends DialogCallback {
    final RecordActivity activity;

    RecordDialogCallback(RecordActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        this.activity.handleStateChange(1, null);
        ReportManager.getInstance(this.activity.context).report("recognizing.timeout.ok", 4);
    }

    public void onCancel() {
        ReportManager.getInstance(this.activity.context).report("recognizing.timeout.cancel", 4);
        this.activity.finish();
    }

    public void onDismiss() {
        // The null check lets dismiss run more than once without failing.
        if (this.activity.errorDialog != null) {
            this.activity.errorDialog.dismiss();
            this.activity.errorDialog = null;
        }
    }
}
