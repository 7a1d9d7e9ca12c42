/*
 * Handles the server reply to an activation request from ActivationDetailsCSActivity: it logs the
 * reply, closes the progress dialog and branches on the statusCode field. On 200 it sets the
 * static ActivationAuthActivity.update flag, shows a success toast and finishes the activity. Any
 * other code shows the server's message as a toast.
 */
package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ActivationDetailsResponseListener implements Response.Listener<JSONObject> {
    final ActivationDetailsCSActivity activity;

    ActivationDetailsResponseListener(ActivationDetailsCSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleDetailsResponse(response);
    }

    public void handleDetailsResponse(JSONObject response) {
        LogUtil.log("ActivationDetailsCSActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            // A reply with no integer statusCode, or a non-200 reply with no message, throws
            // JSONException and lands in the catch, which shows the activation-failed toast
            // instead.
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                // The static flag is raised before finish(), so it is already set when this screen
                // closes.
                ActivationAuthActivity.update = true;
                ToastUtils.showToast(activity, "激活成功！");
                activity.finish();
            } else {
                String errorMsg = response.getString("message");
                ToastUtils.showToast(activity, errorMsg);
            }
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "激活失败！");
        }
    }
}
