/*
 * Handles the server's system-time reply for the key upload screen. On statusCode 200 it stores
 * systemtime plus 30 days and starts the BLE setup. Otherwise it hides the progress dialog and
 * toasts the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SystemTimeResponseListener implements Response.Listener {
    final UploadKeyActivity activity;

    SystemTimeResponseListener(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onResponse(final Object o) {
        this.handleResponse((JSONObject) o);
    }

    public void handleResponse(final JSONObject jsonObject) {
        LogUtil.log("UploadKeyActivity", jsonObject.toString());
        try {
            if (jsonObject.getInt("statusCode") == 200) {
                // Example: a systemtime of 1000000 becomes 3592000 after the 2592000-second
                // offset. The field is an int, so a value within 30 days of Integer.MAX_VALUE
                // wraps negative.
                this.activity.systemtime = jsonObject.getInt("systemtime");
                // 30 days in seconds
                this.activity.systemtime += 2592000;
                this.activity.initBLE();
                return;
            }
            DialogHelper.dismissProgress();
            ToastUtils.showToast(this.activity.mContext, jsonObject.getString("message"));
        } catch (JSONException ex) {
            // A reply that lacks statusCode, systemtime or message ends here with only a stack
            // trace, and the progress dialog stays open on this path.
            ex.printStackTrace();
        }
    }
}
