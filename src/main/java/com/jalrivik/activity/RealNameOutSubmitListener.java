/*
 * Handles the server's reply to a real-name submission from RealNameOutActivity. On success it
 * records the pending status in the activity's preferences, sends a broadcast and closes the
 * screens of the real-name flow; otherwise it shows the server's message.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交信息事件监听
 */
class RealNameOutSubmitListener implements Response.Listener<JSONObject> {

    final RealNameOutActivity activity;

    RealNameOutSubmitListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSubmitResult(response);
    }

    /**
     * 处理提交结果
     */
    public void handleSubmitResult(JSONObject response) {
        LogUtil.log("RealNameOutActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");

            if (statusCode == 200) {

                // On success certstatus is stored locally as 1, the same value
                // RealNameOutInfoListener shows as waiting, together with the static certtype.
                SharedPreferences.Editor editor = activity.sharedPre.edit();
                editor.putInt("certstatus", 1);
                editor.putString("certtype", RealNameOutActivity.certtype);
                editor.commit();

                ToastUtils.showToast(activity, "您申请的实名认证信息已提交，请等待审核！");

                // Any receiver registered for action.updateme is notified, and this happens before
                // the screens close.
                activity.sendBroadcast(new Intent().setAction("action.updateme"));

                // SetRealActivity.instance is finished only if it is set.
                if (SetRealActivity.instance != null) {
                    SetRealActivity.instance.finish();
                }
                // RealNameActivity is finished as well only when tab is 3.
                if (activity.tab == 3) {
                    RealNameActivity.instance.finish();
                }
                activity.finish();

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
