/*
 * Handles the reply to the request sent by AddKeyAuth2Activity. On status 200 it shows a fixed
 * toast, sets SetKeyActivity.isUpdate, sets result code 200 and finishes through
 * activity.mContext. Other statuses show the server's message. The progress dialog is dismissed on
 * the normal path and in the JSONException handler.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddKeyAuth2Listener implements Response.Listener {
    final AddKeyAuth2Activity activity;

    AddKeyAuth2Listener(AddKeyAuth2Activity addkeyauth2activity) {
        activity = addkeyauth2activity;
    }

    @Override
    public void onResponse(Object obj) {
        handleAuthResult((JSONObject) obj);
    }

    public void handleAuthResult(JSONObject jsonobject) {
        LogUtil.log("AddKeyAuth2Activity", jsonobject.toString());
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                ToastUtils.showToast(activity.mContext, "\u6388\u6743\u6210\u529f\uff01");
                // The flag is static, so it is still set after this activity finishes.
                SetKeyActivity.isUpdate = true;
                Intent intent = new Intent();
                // setResult must run before finish() for the caller to receive code 200 with this
                // empty Intent. The following finish() casts activity.mContext to Activity, and a
                // ClassCastException there is not caught.
                activity.setResult(200, intent);
                ((Activity) activity.mContext).finish();
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            // A missing statusCode or message throws before this line, so the catch below
            // closes the progress dialog.
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            // Shown for a missing or non-numeric statusCode, or a missing message. In that case
            // the activity stays open.
            ToastUtils.showToast(activity.mContext, "\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01");
        }
    }
}
