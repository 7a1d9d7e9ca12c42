/*
 * Handles the reply to deleting one key account. On status 200 it removes the entry at the stored
 * position from keyBeans, refreshes the adapter, and shows the no-data layout once the list is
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

class SetKeyDeleteResponseListener implements Response.Listener<JSONObject> {
    final SetKeyActivity activity;
    final int position;

    SetKeyDeleteResponseListener(SetKeyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(JSONObject json) {
        LogUtil.log("SetKeyActivity", json.toString());
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // The position was captured when the delete started, so it is correct only if
                // keyBeans has not changed since then.
                this.activity.keyBeans.remove(position);
                this.activity.adapter.notifyDataSetChanged();

                if (this.activity.keyBeans.size() == 0) {
                    this.activity.lin_nodata.setVisibility(View.VISIBLE);
                }

            } else {
                String msg = json.getString("message");
                ToastUtils.showToast(this.activity.mContext, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the status path, a reply that cannot be read also gets a generic data-error
            // toast.
            ToastUtils.showToast(this.activity.mContext, "服务器返回数据异常！");
        }
        // Reached on both statuses and when the reply cannot be read.
        DialogHelper.dismissProgress();
    }
}
