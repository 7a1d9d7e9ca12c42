/*
 * Handles the reply to the delete-sign request. It dismisses the progress dialog first. On
 * statusCode 200 it toasts success, sets the static update flags on AuthListActivity and
 * AuthGroupActivity, and asks the details activity to query again. Any other code toasts the
 * server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteSignResponseListener implements Response.Listener {
    final DeleteSignListener deleteSignListener;

    DeleteSignResponseListener(DeleteSignListener deleteSignListener) {
        this.deleteSignListener = deleteSignListener;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject data = (JSONObject) response;
        handleResponse(data);
    }

    public void handleResponse(JSONObject data) {
        LogUtil.log("AuthDetailsActivity", data.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = data.getInt("statusCode");
            if (statusCode == 200) {
                ToastUtils.showToast(deleteSignListener.activity, "删除标记信息成功！");
                // Both static flags are only set to true here. Nothing in this class resets them.
                AuthListActivity.update = true;
                AuthGroupActivity.isUpdate = true;
                // The reload runs only on success, after the flags are set.
                deleteSignListener.activity.queryGrantAuthAcc4KF();
            } else {
                String msg = data.getString("message");
                ToastUtils.showToast(deleteSignListener.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
