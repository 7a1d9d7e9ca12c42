/*
 * Handles the reply to the lock-task request. The progress dialog is dismissed before parsing, so
 * it closes on every reply. On statusCode 200 it sets AuthListActivity.update, toasts success and
 * asks the details activity to query again. Any other code toasts the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LockTaskResponseListener implements Response.Listener {
    final LockTaskSubmitListener submitListener;

    LockTaskResponseListener(LockTaskSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject data) {
        LogUtil.log("AuthDetailsActivity", data.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = data.getInt("statusCode");
            if (statusCode == 200) {
                // Only AuthListActivity.update is set here. AuthGroupActivity.isUpdate, which the
                // delete-sign reply also sets, is left unchanged.
                AuthListActivity.update = true;
                ToastUtils.showToast(submitListener.activity, "锁定成功！");
                submitListener.activity.queryGrantAuthAcc4KF();
            } else {
                String msg = data.getString("message");
                ToastUtils.showToast(submitListener.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
