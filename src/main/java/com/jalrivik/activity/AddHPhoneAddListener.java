/*
 * Handles the server reply to AddHPhoneActivity's add request. On status 200 it sets the static
 * HandyPhoneCSActivity.update flag, shows a fixed toast and finishes the activity. Otherwise it
 * shows the server's message. The progress dialog is dismissed on the normal path and in the
 * JSONException handler.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddHPhoneAddListener implements Response.Listener {
    final AddHPhoneActivity activity;

    AddHPhoneAddListener(AddHPhoneActivity addhphoneactivity) {
        activity = addhphoneactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleAddResult((JSONObject) obj);
    }

    public void handleAddResult(JSONObject jsonobject) {
        LogUtil.log("AddHPhoneActivity", jsonobject.toString());
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                // The flag is static, so it stays set after this activity has finished.
                HandyPhoneCSActivity.update = true;
                ToastUtils.showToast(activity.mContext, "\u589e\u52a0\u4fbf\u6c11\u7535\u8bdd\u6210\u529f\uff01");
                activity.finish();
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            // Runs on both branches. A missing statusCode or message throws first, though, and the
            // catch below dismisses the progress dialog instead.
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            // optString falls back to a fixed text only when message is absent. A reply with a
            // message but a missing statusCode therefore still shows the server's text.
            ToastUtils.showToast(activity.mContext, jsonobject.optString("message", "\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01"));
        }
    }
}
