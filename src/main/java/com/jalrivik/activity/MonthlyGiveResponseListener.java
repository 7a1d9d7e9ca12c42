/*
 * Handles the result of a time transfer request from MonthlyGiveActivity. On status 200 it toasts
 * success, broadcasts a UI refresh and closes the screen. On any other status it shows the server
 * message and keeps the screen open.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles time transfer responses and closes the activity on success.
 */
class MonthlyGiveResponseListener implements Response.Listener<JSONObject> {
    final MonthlyGiveActivity activity;

    MonthlyGiveResponseListener(MonthlyGiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleGiveResult(response);
    }

    public void handleGiveResult(JSONObject json) {
        LogUtil.log("WithdrawalsZhifubaoActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = json.getInt("statusCode");
            // Only status 200 counts as success. Any other code keeps the activity open so the
            // user can try again.
            if (statusCode == 200) {
                ToastUtils.showToast(activity, "赠送时间成功！");
                Intent intentUpdate = new Intent();
                // Receivers registered for "action.updateAuthUI" pick this up and refresh their
                // views.
                intentUpdate.setAction("action.updateAuthUI");
                activity.sendBroadcast(intentUpdate);
                // The activity is finished after the broadcast, so the broadcast has already gone
                // out when the screen closes.
                activity.finish();
            } else {
                // A missing message key throws, so no toast appears for that case.
                String message = json.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
