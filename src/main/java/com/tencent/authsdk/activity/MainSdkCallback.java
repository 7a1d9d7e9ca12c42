/*
 * Handles the reply to MainSdkActivity's first request, and both outcomes clear the stored auth
 * key first. Success stores the token found in the JSON string under data and continues through
 * onStartClick. A failure, or a success reply that cannot be parsed, shows a toast and finishes
 * the activity.
 */
package com.tencent.authsdk.activity;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.util.ResourceHelper;

class MainSdkCallback implements SdkCallback {
    final MainSdkActivity activity;

    MainSdkCallback(MainSdkActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject result) {
        AuthSdkConfig.setAuthKey("");
        try {
            String data = result.getString("data");
            // An empty data string returns without a token, a toast or a finish, leaving the
            // screen as it is.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            AuthSdkConfig.setToken(new JSONObject(data).getString("token"));
            this.activity.onStartClick();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.context, this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_network_error_tips")), 0).show();
            this.activity.finish();
        }
    }

    public void onFailure(int i, String error, JSONObject jsonObject) {
        AuthSdkConfig.setAuthKey("");
        if (TextUtils.isEmpty(error)) {
            Toast.makeText(this.activity.context, this.activity.getResources().getString(ResourceHelper.getResId(this.activity.context, "string", "sdk_network_error_tips")), 0).show();
        } else {
            // The server message is preferred; the network-error resource is used only when that
            // message is empty.
            Toast.makeText(this.activity.context, error, 0).show();
        }
        this.activity.finish();
    }
}
