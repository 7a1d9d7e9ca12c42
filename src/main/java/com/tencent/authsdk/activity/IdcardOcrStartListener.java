/*
 * Click handler for IdcardOcrActivity that reports the OCR start event, then asks the activity to
 * open its camera.
 */
package com.tencent.authsdk.activity;

import android.view.View;

import com.tencent.authsdk.report.ReportManager;

class IdcardOcrStartListener implements android.view.View.OnClickListener {
    final IdcardOcrActivity activity;

    IdcardOcrStartListener(IdcardOcrActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ReportManager.getInstance(this.activity).report("ocr.start", 4);
        this.activity.startCamera();
    }
}
