/*
 * Handles the JSON reply to a child grant deletion: on statusCode 200 it drops that child row and
 * refreshes the adapter, otherwise it shows the server's message; an unparseable reply brings a
 * parse-failure toast.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthDeleteResponseListener implements Response.Listener {

    final AuthDeleteListener parent;

    AuthDeleteResponseListener(AuthDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {
        // JsonObjectRequest delivers a JSONObject, so the cast from the raw listener type holds.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("FragmentAuth", response.toString());
        DialogHelper.dismissProgress();
        try {
            int state = response.getInt("statusCode");
            if (state == 200) {
                // Removes by index, so the group and child indexes captured when the dialog opened
                // must still match the list.
                parent.auth.childList.get(parent.group).remove(parent.child);
                parent.auth.adapter.notifyDataSetChanged();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(parent.auth.context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(parent.auth.context, "数据解析失败！");
        }
    }
}
