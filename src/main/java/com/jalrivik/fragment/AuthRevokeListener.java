/*
 * Runs on the user's answer to the confirmation for revoking a whole group grant. On the "1" tag
 * it signs and sends a GET delete request for the grant id at the stored position; other tags do
 * nothing. The reply goes to AuthRevokeResponseListener or AuthRevokeErrorListener, which use this
 * object to reach the fragment and position.
 */
package com.jalrivik.fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;

import java.util.HashMap;
import java.util.Map;

class AuthRevokeListener implements HintDialog.HintListener {

    final FragmentAuth auth;
    final int position;

    AuthRevokeListener(FragmentAuth auth, int position) {
        this.auth = auth;
        this.position = position;
    }

    @Override
    public void onChoice(String tag, int pos) {
        if (tag == "1") {
            String userid = MainActivity.userId;
            String lockgrantid = auth.groupList.get(position).getLockgrantId();
            // 删除锁授权
            Map<String, String> params = new HashMap<>();
            params.put("lockgrantId", lockgrantid);
            params.put("orgId", auth.userAccount);
            params.put("userId", userid);
            params.put("deltype", "2");
            params.put("delreason", "");
            // The signature is built from the same values placed in the query string below, so
            // both must change together.
            RequestSigner requestSigner = new RequestSigner(params, AppConfig.signKey);
            String sign = requestSigner.sign();
            String url = AppConfig.apiBaseUrl + "/elock/grant/delete.do?lockgrantId=" + lockgrantid + "&orgId=" + auth.userAccount + "&userId=" + userid + "&deltype=2&delreason=&sign=" + sign;

            LogUtil.log("FragmentAuth", url);
            // The progress dialog shown here is closed by whichever response or error listener
            // runs.
            DialogHelper.showProgress(auth.context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new AuthRevokeResponseListener(this), new AuthRevokeErrorListener(this));
            int socketTimeout = AppConfig.timeoutMillis;
            // At most one retry; with a multiplier of 1f Volley doubles the timeout for it, e.g.
            // 10 s then 20 s.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            auth.requestQueue.add(jsonObjectRequest);
        }
    }
}
