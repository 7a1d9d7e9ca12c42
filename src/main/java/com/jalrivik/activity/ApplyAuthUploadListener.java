/*
 * Parses the raw string reply to an image upload from ApplyAuthActivity. On status 200 it stores
 * params.filePath in photoUrl and shows the activity's held bitmap in headImage. Otherwise it
 * toasts the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyAuthUploadListener implements Response.Listener<String> {
    final ApplyAuthActivity activity;

    ApplyAuthUploadListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(String response) {
        parseUploadResult(response);
    }

    public void parseUploadResult(String result) {
        LogUtil.log("ApplyAuthActivity", result);
        // The dialog is dismissed before parsing, so it closes even when the reply is not valid
        // JSON. A JSONException is only printed and leaves photoUrl and headImage unchanged.
        DialogHelper.dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject jsonParam = jsonObject.getJSONObject("params");
                this.activity.photoUrl = jsonParam.getString("filePath");
                this.activity.headImage.setImageBitmap(this.activity.bitmap);
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
