/*
 * Handles the check response during registration. statusCode 200 moves on to
 * registerActivity.login(). Any other status shows the server's message and closes the progress
 * dialog.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckListener implements Response.Listener {
    RegisterCheckListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.onCheckResponse(((JSONObject) response));
    }

    public void onCheckResponse(JSONObject obj) {
        LogUtil.log("RegisterActivity", obj.toString());
        try {
            if (obj.getInt("statusCode") == 200) {
                // The progress dialog stays open on success. The login listeners in this package
                // close it when their response or error arrives.
                this.registerActivity.login();
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.registerActivity, message);
                DialogHelper.dismissProgress();
            }
        } catch (JSONException e) {
            // A missing statusCode or message ends here, closing the dialog and showing a fixed
            // bad-data toast.
            e.printStackTrace();
            DialogHelper.dismissProgress();
            ToastUtils.showToast(this.registerActivity, "服务器返回数据异常！");
        }
    }

    final RegisterActivity registerActivity;
}
