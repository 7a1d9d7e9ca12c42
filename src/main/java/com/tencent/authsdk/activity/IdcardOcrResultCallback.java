/*
 * Completion callback for an IdcardOcrResultActivity request. Success and failure both close the
 * loading dialog and go to the next step, so a failed call never stops the flow, and its code,
 * message and data are ignored.
 */
package com.tencent.authsdk.activity;

import org.json.JSONObject;

import com.tencent.authsdk.callback.SdkCallback;

class IdcardOcrResultCallback implements SdkCallback {
    final IdcardOcrResultActivity activity;

    IdcardOcrResultCallback(IdcardOcrResultActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject result) {
        this.activity.dismissLoadingDialog();
        this.activity.startNextStep();
    }

    public void onFailure(int code, String msg, JSONObject cache) {
        this.activity.dismissLoadingDialog();
        this.activity.startNextStep();
    }
}
