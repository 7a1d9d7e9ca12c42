/*
 * Handles the reply to AddKeyActivity's edit request. Status 200 sets SetKeyActivity.isUpdate and
 * finishes the activity through mContext. Any other status shows the server's message, and the
 * progress dialog is then dismissed.
 */
package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddKeyEditListener implements Response.Listener {
    final AddKeyActivity activity;

    AddKeyEditListener(AddKeyActivity addkeyactivity) {
        activity = addkeyactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleEditResult((JSONObject) obj);
    }

    /**
     * On status 200 it sets SetKeyActivity.needRefresh, then finishes. activity.mContext must be an
     * Activity, since a failed cast is not caught here.
     */
    public void handleEditResult(JSONObject jsonobject) {
        LogUtil.log("AddKeyActivity", jsonobject.toString());
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                SetKeyActivity.isUpdate = true;
                ((Activity) activity.mContext).finish();
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            // Reached on both branches once their JSON reads succeed.
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            // A missing or non-numeric statusCode, or a missing message, ends here with only a
            // printed stack trace and no toast.
            jsonexception.printStackTrace();
        }
    }
}
