/*
 * Handles the reply after AuthCheckActivity accepts or rejects a grant; accept holds the action
 * code given at construction. On status 200 it sets AuthGroupActivity.needRefresh, clears the
 * isAddAuth preference and reports the outcome. It then resets paging to page 1 with hasMore true,
 * sets CSActivity.pendingRefresh and reloads the current tab through loadGrantPage. Other statuses
 * toast the server's message.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCheckResponseListener implements Response.Listener<JSONObject> {
    final int accept;
    final AuthCheckActivity activity;

    AuthCheckResponseListener(AuthCheckActivity a, int action) {
        this.activity = a;
        this.accept = action;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAcceptResult(response);
    }

    public void handleAcceptResult(JSONObject jsonObject) {
        LogUtil.log("AuthCheckActivity", jsonObject.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                AuthGroupActivity.needRefresh = true;
                SharedPreferences sp = this.activity.getSharedPreferences("UserLogin", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isAddAuth", false);
                editor.commit();
                // Only code 1 counts as acceptance; any other code shows the rejection toast.
                if (this.accept == 1) {
                    if (PermissionFlags.hasFlags(AuthCheckActivity.csType, PermissionFlags.RED_PACKET)) {
                        // When params or its money entry is absent, an empty string is passed
                        // along with the 0.0 default.
                        double money = StringUtils.toDoubleOrDefault(jsonObject.optJSONObject("params") != null ? jsonObject.optJSONObject("params").optString("money") : "", 0.0d);
                        try {
                            // A failure while showing the red-packet dialog is only printed, so
                            // the reload below still runs.
                            DialogHelper.showRedPacket(this.activity, money);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(this.activity, "接受申请授权成功！");
                    }
                } else {
                    ToastUtils.showToast(this.activity, "拒绝申请授权成功！");
                }
                this.activity.hasMore = true;
                this.activity.pageNo = 1;
                CSActivity.pendingRefresh = true;
                this.activity.loadGrantPage(this.activity.tabIndex);
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
