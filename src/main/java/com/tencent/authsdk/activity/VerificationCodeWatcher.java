/*
 * Enables PhoneVerityActivity's next button only while the code field passes
 * IdentityValidator.isValidCode and the agreement is not unchecked. The check runs again after
 * every edit, and each change is reported.
 */
package com.tencent.authsdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.IdentityValidator;

class VerificationCodeWatcher implements TextWatcher {
    final PhoneVerityActivity activity;

    VerificationCodeWatcher(PhoneVerityActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void afterTextChanged(Editable editable) {
        // Screens without an agreement view count as checked, because isAgreementUnchecked returns
        // false for them.
        if (IdentityValidator.isValidCode(editable.toString()) && !this.activity.isAgreementUnchecked()) {
            this.activity.nextButton.setEnabled(true);
        } else {
            this.activity.nextButton.setEnabled(false);
        }
        ReportManager.getInstance(this.activity).report("sms.enter.verificationcode", 4);
    }
}
