/*
 * Next-button handler for IdcardOcrResultActivity. It reports the click under a name chosen by the
 * OCR type, then either submits manual input and shows a loading dialog, or moves straight to the
 * next step.
 */
package com.tencent.authsdk.activity;

import android.view.View;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.report.ReportManager;

class IdcardOcrNextListener implements android.view.View.OnClickListener {
    final IdcardOcrResultActivity activity;

    IdcardOcrNextListener(IdcardOcrResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (AuthSdkConfig.getOcrType() == 2) {
            ReportManager.getInstance(this.activity).report("manuallyocr.next", 4);
        } else {
            ReportManager.getInstance(this.activity).report("ocrresults.next", 4);
        }
        // True shows the loading dialog and does not advance here; false advances at once.
        if (this.activity.submitManualInput()) {
            this.activity.showLoadingDialog();
        } else {
            this.activity.startNextStep();
        }
    }
}
