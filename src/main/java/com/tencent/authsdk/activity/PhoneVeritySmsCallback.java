/*
 * Result of the SMS code request. Success posts message 101 to the activity's handler. Failure
 * removes the stored phone number from the authsdk preferences, shows the error view and fills it
 * with a message.
 */
package com.tencent.authsdk.activity;

import android.text.TextUtils;

import org.json.JSONObject;

import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.util.ResourceHelper;

class PhoneVeritySmsCallback implements SdkCallback {
    final PhoneVerityActivity activity;

    PhoneVeritySmsCallback(PhoneVerityActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        this.activity.handler.sendEmptyMessage(101);
    }

    public void onFailure(int i, String msg, JSONObject result) {
        String tips;
        // commit writes the removal synchronously on the calling thread; mode 0 is
        // Context.MODE_PRIVATE.
        this.activity.getApplication().getSharedPreferences("authsdk", 0).edit().remove("phonenum").commit();
        this.activity.errorMsgView.setVisibility(0);
        // Code 303 maps to a string resource. Other codes use the server message, with a fixed
        // fallback when it is empty.
        if (i == 303) {
            tips = this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_verity_sms_limit"));
        } else if (TextUtils.isEmpty(msg)) {
            tips = "验证码获取失败，请重试";
        } else {
            tips = msg;
        }
        this.activity.errorMsgView.setText(tips);
    }
}
