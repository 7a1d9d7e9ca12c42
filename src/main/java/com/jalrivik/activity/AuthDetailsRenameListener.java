/*
 * Handles the reply to renaming an authorized person from AuthDetailsActivity. On status 200 it
 * toasts success and calls queryGrantAuthAcc4KF; otherwise it toasts the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthDetailsRenameListener implements Response.Listener<JSONObject> {
    final AuthDetailsActivity activity;

    AuthDetailsRenameListener(AuthDetailsActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleRenameResult(jsonObject);
    }

    public void handleRenameResult(JSONObject jsonObject) {
        LogUtil.log("AuthDetailsActivity", jsonObject.toString());
        // Dismissed before parsing, so the dialog closes even if the reply lacks statusCode; a
        // JSONException is then only printed.
        DialogHelper.dismissProgress();
        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                ToastUtils.showToast(this.activity, "修改授权人姓名成功！");
                this.activity.queryGrantAuthAcc4KF();
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
