/*
 * Handles the server's reply to the key info upload. On statusCode 200 it sets
 * SetKeyActivity.isUpdate, toasts completion and finishes the activity; otherwise it toasts the
 * server's message. The progress dialog is dismissed on both paths and also when JSON parsing
 * fails.
 */
package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadKeyResponseListener implements Response.Listener {
    final UploadKeyActivity activity;

    UploadKeyResponseListener(final UploadKeyActivity uploadKeyActivity) {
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
                // This static flag outlives the activity that is finished two lines below.
                SetKeyActivity.isUpdate = true;
                ToastUtils.showToast(this.activity.mContext, "设置电子锁信息完成");
                ((Activity) this.activity.mContext).finish();
            } else {
                ToastUtils.showToast(this.activity.mContext, jsonObject.getString("message"));
            }
            DialogHelper.dismissProgress();
        } catch (JSONException ex) {
            DialogHelper.dismissProgress();
            ex.printStackTrace();
        }
    }
}
