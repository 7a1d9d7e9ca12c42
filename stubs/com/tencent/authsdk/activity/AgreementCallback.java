// Stand-in for the Tencent AuthSDK: keeps whether the user agreed, and tells the screen when the
// agreement box changes.
package com.tencent.authsdk.activity;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.widget.AgreementView;

class AgreementCallback implements AgreementView.AgreementCallback {
    final BaseActivity activity;

    AgreementCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        AuthSdkConfig.agreed = isChecked;
        activity.onAgreementChanged(isChecked);
    }
}
