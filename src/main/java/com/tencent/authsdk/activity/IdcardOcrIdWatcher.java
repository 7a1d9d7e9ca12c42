/*
 * Watches the ID number field of IdcardOcrResultActivity. After each edit it reports an event
 * whose name depends on the OCR type, then asks the activity to recompute its next button.
 */
package com.tencent.authsdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.report.ReportManager;

class IdcardOcrIdWatcher implements TextWatcher {
    final IdcardOcrResultActivity activity;

    IdcardOcrIdWatcher(IdcardOcrResultActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void afterTextChanged(Editable editable) {
        // OCR type 2 uses the manual-entry event name; any other type is reported as an edit of
        // OCR results.
        if (AuthSdkConfig.getOcrType() == 2) {
            ReportManager.getInstance(this.activity).report("manuallyocr.enter.ocrid", 4);
        } else {
            ReportManager.getInstance(this.activity).report("ocrresults.modify", 4);
        }
        this.activity.updateNextButton();
    }
}
