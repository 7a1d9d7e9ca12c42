/*
 * Handles the reply to accepting an application from AuthFastCheckActivity. On statusCode 200 it
 * clears isAddAuth in the UserLogin preferences and raises the static refresh flags of
 * AuthGroupActivity, AuthCheckActivity and CSActivity. It then either shows a red packet dialog
 * with the returned money and finishes three seconds later through AuthFastCheckFinisher, or
 * toasts and finishes at once. Other codes toast the server message, and JSON errors are only
 * printed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthFastCheckSuccessListener implements Response.Listener<JSONObject> {
    final AuthFastCheckActivity activity;

    AuthFastCheckSuccessListener(AuthFastCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCheckResult(response);
    }

    public void handleCheckResult(JSONObject response) {
        LogUtil.log("AuthFastCheckActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                AuthGroupActivity.isUpdate = true;
                SharedPreferences sp = activity.getSharedPreferences("UserLogin",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isAddAuth", false);
                // commit() writes synchronously, so the cleared flag is stored before the activity
                // can finish.
                editor.commit();
                AuthCheckActivity.update = true;
                CSActivity.isUpdate = true;
                // PermissionFlags.hasFlags checks whether CSActivity.num carries flag524288, and
                // that alone chooses between the red packet path and the plain toast.
                if (PermissionFlags.hasFlags(CSActivity.num,
                        PermissionFlags.flag524288)) {
                    JSONObject obj = response.getJSONObject("params");
                    double money = 0.0;
                    money = StringUtils.toDoubleOrDefault(obj.optString("money"), 0.0);
                    DialogHelper.showRedPacket(activity, money);
                    // new Handler() binds to the current thread's Looper, which is the main
                    // thread, where Volley delivers responses by default.
                    Handler handler = new Handler();
                    // Finishing is put off by 3000 ms so the red packet dialog stays on screen
                    // before the activity closes.
                    handler.postDelayed(new AuthFastCheckFinisher(this), 3000);
                } else {
                    ToastUtils.showToast(activity, "接受申请授权成功！");
                    activity.finish();
                }
            } else {
                String errorMsg = response.getString("message");
                ToastUtils.showToast(activity, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
