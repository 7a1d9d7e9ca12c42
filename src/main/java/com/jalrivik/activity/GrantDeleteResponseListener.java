/*
 * Applies the server's reply to a grant delete. On statusCode 200 it removes the grant at the
 * callback's position from the activity's list and refreshes the adapter; otherwise it shows the
 * server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GrantDeleteResponseListener implements Response.Listener<JSONObject> {
    final GrantDeleteCallback parent;

    GrantDeleteResponseListener(GrantDeleteCallback callback) {
        parent = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleDeleteResponse(response);
    }

    public void handleDeleteResponse(JSONObject response) {
        LogUtil.log("KeyAuthActivity", response.toString());
        DialogHelper.dismissProgress();

        try {
            // A missing statusCode or message throws JSONException, which is caught below, so the
            // list stays as it was.
            if (response.getInt("statusCode") == 200) {
                this.parent.activity.authlist.remove(this.parent.position);
                this.parent.activity.adapter.notifyDataSetChanged();
                // Raises the static SetKeyActivity.isUpdate flag, but only after a successful
                // delete.
                SetKeyActivity.isUpdate = true;
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(this.parent.activity.mContext, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
