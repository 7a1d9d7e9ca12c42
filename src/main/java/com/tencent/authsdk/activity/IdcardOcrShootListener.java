/*
 * Click handler that reports a manual-OCR shoot event and opens CameraActivity on top of
 * IdcardOcrResultActivity. That activity is not finished, so it stays on the back stack.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.authsdk.report.ReportManager;

class IdcardOcrShootListener implements android.view.View.OnClickListener {
    final IdcardOcrResultActivity activity;

    IdcardOcrShootListener(IdcardOcrResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ReportManager.getInstance(this.activity).report("manuallyocr.shoot", 4);
        Intent intent = new Intent(this.activity, CameraActivity.class);
        this.activity.startActivity(intent);
    }
}
