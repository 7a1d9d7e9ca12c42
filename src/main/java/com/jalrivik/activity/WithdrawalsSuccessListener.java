/*
 * Handles the reply to a withdrawal request. Status 200 sets SetPurseActivity.isUpdate, shows a
 * success toast and closes the screen; other codes show the server's message. Every path closes
 * the loading dialog, including a JSON parse failure, which also shows a failure toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现回调监听
 * 
 */
class WithdrawalsSuccessListener implements Response.Listener {
    
    final WithdrawalsActivity activity;
    
    WithdrawalsSuccessListener(WithdrawalsActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject, so the request must deliver a JSON object; any other
        // type throws ClassCastException here.
        handleResponse((JSONObject) response);
    }
    
    public void handleResponse(JSONObject response) {
        LogUtil.log("WithdrawalsActivity", response.toString());
        try {
            int code = response.getInt("statusCode");
            if (code == 200) {
                SetPurseActivity.isUpdate = true;
                ToastUtils.showToast(activity, "提现申请成功！");
                activity.finish();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
            }
            // Reached only when both reads succeed; the catch block closes the dialog on its own
            // path.
            LoadingDialog.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingDialog.dismissProgress();
            ToastUtils.showToast(activity, "提现申请失败！");
        }
    }
}
