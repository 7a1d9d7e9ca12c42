/*
 * Handles the result of a monthly fee deduction. On status 200 it toasts success, flags
 * ECAuthOpenActivity for an update, broadcasts "action.update" and closes the screen. Otherwise it
 * shows the server message.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes payment deduction responses and closes the screen on success.
 */
class MonthlyPayResponseListener implements Response.Listener<JSONObject> {
    final MonthlyPayActivity activity;

    MonthlyPayResponseListener(MonthlyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handlePayResult(response);
    }

    public void handlePayResult(JSONObject json) {
        LogUtil.log("MonthlyPayActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int status = json.getInt("statusCode");
            if (status == 200) {
                ToastUtils.showToast(activity, "缴费成功！");
                // This static flag is set before finish, so it is already true when
                // ECAuthOpenActivity checks it.
                ECAuthOpenActivity.isUpdate = true;

                // The extras carry an "update" key with an empty value, so receivers can test for
                // the key being present.
                Intent intentUpdate = new Intent();
                intentUpdate.setAction("action.update");
                Bundle bundleUpdate = new Bundle();
                bundleUpdate.putString("update", "");
                intentUpdate.putExtras(bundleUpdate);
                activity.sendBroadcast(intentUpdate);
                // On a non-200 status the screen stays open so the user can retry.
                activity.finish();
            } else {
                String message = json.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
