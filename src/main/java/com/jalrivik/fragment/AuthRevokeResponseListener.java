/*
 * Handles the reply to a group revoke: on statusCode 200 it removes the group and its child list
 * and refreshes the adapter, otherwise it shows the server's message.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthRevokeResponseListener implements Response.Listener {

    final AuthRevokeListener parent;

    AuthRevokeResponseListener(AuthRevokeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("FragmentAuth", response.toString());
        DialogHelper.dismissProgress();
        try {
            int state = response.getInt("statusCode");
            if (state == 200) {
                // groupList and childList are indexed in parallel, so removing both at the same
                // position keeps each group matched with its children.
                parent.auth.groupList.remove(parent.position);
                parent.auth.childList.remove(parent.position);
                parent.auth.adapter.notifyDataSetChanged();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(parent.auth.context, msg);
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is only printed.
            e.printStackTrace();
        }
    }
}
