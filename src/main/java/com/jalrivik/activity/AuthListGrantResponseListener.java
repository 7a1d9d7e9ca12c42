/*
 * Handles the reply to an accept or reject decision made in AuthListActivity. On statusCode 200 it
 * raises AuthGroupActivity.needRefresh and clears isAddAuth in the UserLogin preferences. It then
 * gives feedback: a red packet dialog for an accept when lockType carries flag524288, or a toast
 * otherwise. Finally it resets paging to page 1, clears people and reloads through loadAuthList.
 * Other codes toast the server message.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthListGrantResponseListener implements Response.Listener<JSONObject> {
    final AuthListActivity activity;
    /**
     * A value of 1 selects the accept feedback; every other value gets the rejected-successfully
     * toast.
     */
    final int accept;

    AuthListGrantResponseListener(AuthListActivity activity, int accept) {
        this.activity = activity;
        this.accept = accept;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleGrantResponse(response);
    }

    public void handleGrantResponse(JSONObject response) {
        LogUtil.log("AuthListActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                AuthGroupActivity.needRefresh = true;
                SharedPreferences sp = activity.getSharedPreferences("UserLogin", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isAddAuth", false);
                editor.commit();
                if (accept == 1) {
                    if (PermissionFlags.hasFlags(AuthListActivity.lockType, PermissionFlags.flag524288)) {
                        JSONObject obj = response.getJSONObject("params");
                        double money = 0.0;
                        money = StringUtils.toDoubleOrDefault(obj.optString("money"), 0.0);
                        // A failure while showing the red packet dialog is printed and ignored, so
                        // the list reload below still runs.
                        try {
                            DialogHelper.showRedPacket(activity, money);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(activity, "接受申请授权成功！");
                    }
                } else {
                    ToastUtils.showToast(activity, "拒绝申请授权成功！");
                }

                // Paging restarts at 1 and people is emptied, so the reloaded list replaces the
                // old rows instead of extending them.
                activity.hasMore = true;
                activity.pageNo = 1;
                if (activity.people.size() > 0 && activity.people != null) {
                    activity.people.clear();
                }
                activity.loadAuthList();
            } else {
                String errorMsg = response.getString("message");
                ToastUtils.showToast(activity, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
