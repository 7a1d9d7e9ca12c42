/*
 * Handles the reply to IdentityDetectActivity's request. On success it reads validate_data from
 * the JSON string under data, stores it as the verification code and opens the record screen. On
 * failure it shows a toast and finishes.
 */
package com.tencent.authsdk.activity;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.util.ResourceHelper;

class IdentityDetectCallback implements SdkCallback {
    final IdentityDetectActivity activity;

    IdentityDetectCallback(IdentityDetectActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject result) {
        this.activity.dismissLoadingDialog();
        try {
            String data = result.getString("data");
            // An empty data string returns with the dialog closed but no navigation or message. A
            // parse error is only printed, which also leaves the screen open.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            this.activity.verificationCode = new JSONObject(data).getString("validate_data");
            this.activity.dismissLoadingDialog();
            this.activity.openRecordActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFailure(int i, String message, JSONObject jsonObject) {
        this.activity.dismissLoadingDialog();
        if (TextUtils.isEmpty(message)) {
            // A failure without a message falls back to the network-error string resource. 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.context, this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_network_error_tips")), 0).show();
        } else {
            Toast.makeText(this.activity.context, message, 0).show();
        }
        this.activity.finish();
    }
}
