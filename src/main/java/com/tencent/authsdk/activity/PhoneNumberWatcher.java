/*
 * Enables the get-code control of PhoneVerityActivity only while the phone field passes
 * IdentityValidator.isValidPhone. The whole text is checked again after every edit, so deleting a
 * digit from a valid number disables the control again. Each change is also reported.
 */
package com.tencent.authsdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.IdentityValidator;

class PhoneNumberWatcher implements TextWatcher {
    final PhoneVerityActivity activity;

    PhoneNumberWatcher(PhoneVerityActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void afterTextChanged(Editable editable) {
        if (IdentityValidator.isValidPhone(editable.toString())) {
            this.activity.getCodeView.setEnabled(true);
        } else {
            this.activity.getCodeView.setEnabled(false);
        }
        ReportManager.getInstance(this.activity).report("sms.enter.phone", 4);
    }
}
