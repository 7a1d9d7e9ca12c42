/*
 * Sends the delete-sign request when a HintDialog choice is confirmed. It collects four ids, signs
 * them with AppConfig.signKey, and builds a GET URL that carries the same values and the sign. It
 * then queues a Volley JsonObjectRequest, and DeleteSignResponseListener and
 * DeleteSignErrorListener handle the reply.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

class DeleteSignListener implements HintDialog.HintListener {
    final AuthDetailsActivity activity;

    DeleteSignListener(AuthDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(String selected, int index) {
        // Only the choice "1" sends a request; any other choice does nothing.
        if (selected == "1") {
            // orgId and kfgrantid are read from AuthListActivity's static fields and kfuserid from
            // MainActivity's static userId, so those must already be set. Only signgrantid comes
            // from the details activity.
            String orgId = AuthListActivity.orgId;
            String kfuserid = MainActivity.userId;
            String kfgrantid = AuthListActivity.lockgrantId;
            String signgrantid = activity.lockgrantId;
            String url;

            Map<String, String> map = new HashMap<String, String>();
            map.put("orgId", orgId);
            map.put("kfuserid", kfuserid);
            map.put("kfgrantid", kfgrantid);
            map.put("signgrantid", signgrantid);
            // The map holds the same four values that go into the query string, so the sign covers
            // exactly those parameters.
            RequestSigner requestS = new RequestSigner(map, AppConfig.signKey);
            String sign = requestS.sign();

            url = AppConfig.apiBaseUrl + "/elock/kfsign/deletesign.do?orgId=" + orgId +
                    "&kfuserid=" + kfuserid +
                    "&kfgrantid=" + kfgrantid + "&signgrantid=" + signgrantid + "&sign=" + sign;
            LogUtil.log("AuthDetailsActivity", url);
            DialogHelper.showProgress(activity);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url,
                    null, new DeleteSignResponseListener(this),
                    new DeleteSignErrorListener(this));
            // Volley's DefaultRetryPolicy allows one retry, and a multiplier of 1.0 adds the
            // current timeout once more. For example, 10000 ms on the first try gives 20000 ms on
            // the retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis, 1, 1.0f));
            RequestManager.getRequestQueue().add(jsonObjectRequest);
        }
    }
}
