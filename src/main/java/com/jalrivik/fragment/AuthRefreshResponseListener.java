/*
 * Handles a JSON reply whose success reloads the whole authorization list through the fragment's
 * getAuthList rather than patching rows locally; any other statusCode shows the server's message.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthRefreshResponseListener implements Response.Listener {

    final FragmentAuth auth;

    AuthRefreshResponseListener(FragmentAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("FragmentAuth", response.toString());
        // The progress dialog is closed before parsing, so it also goes away when parsing fails.
        DialogHelper.dismissProgress();
        try {
            int state = response.getInt("statusCode");
            if (state == 200) {
                auth.getAuthList();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(auth.mContext, msg);
            }
        } catch (JSONException e) {
            // Parse failures are only printed; the user sees no message.
            e.printStackTrace();
        }

    }
}
