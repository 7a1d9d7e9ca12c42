/*
 * Result of submitting the SMS code. Success hides loading, clears both inputs and the error text,
 * removes pending 101 messages from the handler and starts verification through MainSdkActivity.
 * Failure hides loading and shows an error message in the same view.
 */
package com.tencent.authsdk.activity;

import android.text.TextUtils;

import org.json.JSONObject;

import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.util.ResourceHelper;

class PhoneVerityVerifyCallback implements SdkCallback {
    final PhoneVerityActivity activity;

    PhoneVerityVerifyCallback(PhoneVerityActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        this.activity.dismissLoading();
        this.activity.smsCodeEdit.setText("");
        this.activity.phoneNumEdit.setText("");
        this.activity.errorMsgView.setText("");
        this.activity.errorMsgView.setVisibility(8);
        // Removing queued 101 messages, which PhoneVeritySmsCallback posts, stops them from being
        // handled after verification succeeds.
        this.activity.handler.removeMessages(101);
        MainSdkActivity.startVerify(this.activity);
    }

    public void onFailure(int i, String msg, JSONObject result) {
        String tips;
        this.activity.dismissLoading();
        this.activity.errorMsgView.setVisibility(0);
        // Codes 305 and 304 each map to their own string resource. Other codes use the server
        // message, or a fixed fallback when it is empty.
        if (i == 305) {
            tips = this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_verity_timeout_tips"));
        } else if (i == 304) {
            tips = this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_verity_error_tips"));
        } else if (TextUtils.isEmpty(msg)) {
            tips = "验证失败";
        } else {
            tips = msg;
        }
        this.activity.errorMsgView.setText(tips);
    }
}
