/*
 * Deletes one lock grant on the server after the user confirms a hint dialog. onChoice builds a
 * signed GET request from the grant's id, org id and user id, shows a progress dialog and queues
 * the request on the activity's Volley queue. GrantDeleteResponseListener and
 * GrantDeleteErrorListener reach the activity and position back through this object, so position
 * must still index the grant in the activity's list when the reply arrives.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class GrantDeleteCallback implements HintDialog.HintListener {
    final KeyAuthActivity activity;
    final AuthInfo grant;
    /**
     * Index of the grant in the activity's list; the success listener removes the item at this
     * index.
     */
    final int position;

    GrantDeleteCallback(KeyAuthActivity activity, AuthInfo grant, int index) {
        this.activity = activity;
        this.grant = grant;
        position = index;
    }


    @Override
    public void onChoice(String key, int flag) {
        // Only a key identical to the literal "1" starts the delete; any other choice does
        // nothing.
        if (key == "1") {
            String userId = grant.getUserId();
            String lockgrantId = grant.getId();
            String orgId = grant.getOrgId();

            Map<String, String> params = new HashMap<String, String>();
            params.put("lockgrantId", lockgrantId);
            params.put("orgId", orgId);
            params.put("userId", userId);

            // The signature covers the same three parameters that the URL carries, and it is
            // signed with AppConfig.signKey.
            RequestSigner signer = new RequestSigner(params, AppConfig.signKey);
            String sign = signer.sign();

            String url = AppConfig.apiBaseUrl + "/elock/grant/delete.do?lockgrantId=" + lockgrantId +
                    "&orgId=" + orgId + "&userId=" + userId + "&sign=" + sign;

            LogUtil.log("KeyAuthActivity", url);
            // Whichever listener runs, success or error, dismisses this progress dialog.
            DialogHelper.showProgress(activity.mContext);
            Response.Listener<JSONObject> responseListener = new GrantDeleteResponseListener(this);
            Response.ErrorListener errListener = new GrantDeleteErrorListener(this);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errListener);
            // The timeout comes from AppConfig.timeoutMillis; the retry count and backoff keep
            // Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            activity.mQueue.add(request);
        }
    }
}
