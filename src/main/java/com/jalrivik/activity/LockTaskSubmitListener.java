/*
 * Turns the values submitted from a LockingDialog into a signed createLockTask GET request for one
 * user's room. Three numeric values and a free-text reason come from the dialog, and the ids come
 * from the constructor, the activity and AuthListActivity's static lockgrantId. The same values
 * fill the signed map and the URL, and LockTaskResponseListener and LockTaskErrorListener handle
 * the reply.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.ui.LockingDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class LockTaskSubmitListener implements LockingDialog.LockingListener {
    final AuthDetailsActivity activity;
    final String userId;
    final String roomName;
    final String lockgrantId;

    LockTaskSubmitListener(AuthDetailsActivity activity, String userId, String roomName, String lockgrantId) {
        this.activity = activity;
        this.userId = userId;
        this.roomName = roomName;
        this.lockgrantId = lockgrantId;
    }

    @Override
    public void onLockingSubmit(Map<String, String> data, int index) {
        // reason, exectype and finishtype must be present as integer strings. Integer.parseInt
        // throws NumberFormatException on null or non-numeric text, and nothing is sent then.
        int reason = Integer.parseInt(data.get("reason"));
        // reasonother is URL-encoded for the query string, but the signed map gets the raw value.
        // roomName is handled the same way.
        String reasonother = StringUtils.urlEncode(data.get("reasonother"));
        int exectype = Integer.parseInt(data.get("exectype"));
        int finishtype = Integer.parseInt(data.get("finishtype"));
        // kfgrantid is the static lockgrantId of AuthListActivity, so the request also depends on
        // that screen's state.
        String kfgrantid = AuthListActivity.lockgrantId;
        String url;

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("orgId", activity.orgId);
        map.put("reason", String.valueOf(reason));
        map.put("reasonother", data.get("reasonother"));
        map.put("exectype", String.valueOf(exectype));
        // tasktype 0 and scope 2 are fixed. They must match the literals "tasktype=0" and
        // "scope=2" in the URL below, or the sign would not cover the sent values.
        map.put("tasktype", String.valueOf(0));
        map.put("finishtype", String.valueOf(finishtype));
        map.put("scope", String.valueOf(2));
        map.put("roomname", roomName);
        map.put("lockpackageId", activity.lockpackageId);
        map.put("lockgrantId", lockgrantId);
        map.put("kfgrantid", kfgrantid);
        // The sign is computed over the twelve map entries, using AppConfig.signKey.
        RequestSigner requestS = new RequestSigner(map, AppConfig.signKey);
        String sign = requestS.sign();

        // The query string repeats each signed parameter. Only reasonother and roomname are
        // URL-encoded, and the integers are appended as their decimal text.
        url = AppConfig.apiBaseUrl +
                "/elock/granttask/createLockTask.do?userId=" + userId +
                "&orgId=" + activity.orgId + "&reason=" + reason + "&reasonother=" + reasonother +
                "&exectype=" + exectype + "&tasktype=0&finishtype=" + finishtype +
                "&scope=2&roomname=" + StringUtils.urlEncode(roomName) +
                "&lockpackageId=" + activity.lockpackageId + "&lockgrantId=" + lockgrantId + "&kfgrantid=" + kfgrantid +
                "&sign=" + sign;
        LogUtil.log("AuthDetailsActivity", url);
        DialogHelper.showProgress(activity);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url,
                null, new LockTaskResponseListener(this),
                new LockTaskErrorListener(this));
        // This uses the same policy as the other requests: one retry, with the timeout doubled for
        // it because the multiplier is 1.0.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(AppConfig.timeoutMillis, 1, 1.0f));
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
}
