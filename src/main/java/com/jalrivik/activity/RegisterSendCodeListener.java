/*
 * Handles the response to the register screen's send-code request. The progress dialog is closed
 * first. statusCode 200 then calls start() on the activity's time object, while any other status
 * shows the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSendCodeListener implements Response.Listener {
    RegisterSendCodeListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.onSendCodeResponse(((JSONObject) response));
    }

    public void onSendCodeResponse(JSONObject obj) {
        LogUtil.log("RegisterActivity", obj.toString());
        DialogHelper.dismissProgress();
        try {
            if (obj.getInt("statusCode") == 200) {
                // time starts only after the server accepts the request, so a rejected or
                // malformed response leaves it unstarted.
                this.registerActivity.time.start();
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.registerActivity, message);
            }
        } catch (JSONException e) {
            // A missing statusCode or message ends here with a fixed bad-data toast.
            e.printStackTrace();
            ToastUtils.showToast(this.registerActivity, "服务器返回数据异常！");
        }
    }

    final RegisterActivity registerActivity;
}
