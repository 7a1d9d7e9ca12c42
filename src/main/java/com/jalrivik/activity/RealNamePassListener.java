/*
 * Handles the reply to a request sent from RealNameOutActivity. A 200 status sets
 * ECManageActivity.isUpdate, closes the open real-name and relation screens, and opens
 * ECRealNameOutTrueActivity.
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
 * 提交信息事件监听
 */
class RealNamePassListener implements Response.Listener<JSONObject> {

    final RealNameOutActivity activity;

    RealNamePassListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handlePassResult(response);
    }

    /**
     * 处理提交结果
     */
    public void handlePassResult(JSONObject response) {
        LogUtil.log("RealNameOutActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");

            if (statusCode == 200) {

                ECManageActivity.isUpdate = true;

                // Both static instances are null-checked, so either screen may already be gone.
                if (SetRealActivity.instance != null) {
                    SetRealActivity.instance.finish();
                }
                if (ECRelationActivity.ins != null) {
                    ECRelationActivity.ins.finish();
                }
                // finish only marks the activity to close, so the startActivity call on it in the
                // next line still runs.
                activity.finish();

                activity.startActivity(new Intent(activity, ECRealNameOutTrueActivity.class));
            } else {
                //失败
                String message = response.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
