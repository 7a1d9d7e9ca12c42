/*
 * Handles the reply to deleting one IC entry. On status 200 it removes the entry at the stored
 * position from icBeans, refreshes the adapter, and shows the no-data layout once the list is
 * empty. On any other status it toasts the server message.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetICDeleteResponseListener implements Response.Listener<JSONObject> {
    final SetICActivity activity;
    final int position;

    SetICDeleteResponseListener(SetICActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(JSONObject json) {
        LogUtil.log("SetICActivity", json.toString());
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // The position was captured when the delete started, so it points at the right
                // entry only if icBeans has not changed order or size since then.
                this.activity.icBeans.remove(position);
                this.activity.adapter.notifyDataSetChanged();
                if (this.activity.icBeans.size() == 0) {
                    this.activity.lin_nodata.setVisibility(View.VISIBLE);
                }

            } else {
                String msg = json.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
            DialogHelper.dismissProgress();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
