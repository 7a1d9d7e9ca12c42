/*
 * Handles the reply to a notice publish. On status 200 it flags NoticelistActivity for an update
 * and closes the screen. Otherwise it toasts the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles publishing notice responses and closes the screen when successful.
 */
class NoticeResponseListener implements Response.Listener<JSONObject> {
    final NoticeActivity activity;

    NoticeResponseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleNoticeResult(response);
    }

    public void handleNoticeResult(JSONObject json) {
        LogUtil.log("NoticeActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // The flag is static and is set before finish, so the list screen sees it when it
                // returns.
                NoticelistActivity.isUpdate = true;
                activity.finish();
            } else {
                // A missing message throws JSONException, which only prints the stack trace and
                // gives the user no feedback.
                String message = json.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
