/*
 * Handles the JSON reply to an AuthFastActivity request. On statusCode 200 it broadcasts an
 * "action.update" intent carrying update "1", finishes AuthingActivity when a static instance
 * exists, and then finishes the calling activity. Any other code toasts the server's message. The
 * progress dialog is dismissed whether or not the JSON can be read.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthFastResponseListener implements Response.Listener {
    final AuthFastActivity activity;

    AuthFastResponseListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject data) {
        LogUtil.log("AuthFastActivity", data.toString());
        try {
            int statusCode = data.getInt("statusCode");
            if (statusCode == 200) {
                Intent intent = new Intent();
                // The broadcast is sent before either activity finishes, so receivers registered
                // for "action.update" get it with the extra "update" set to "1".
                intent.setAction("action.update");
                Bundle bundle = new Bundle();
                bundle.putString("update", "1");
                intent.putExtras(bundle);
                activity.sendBroadcast(intent);
                // AuthingActivity.instance is a static reference that can be null, so
                // AuthingActivity is finished only when it is set.
                if (AuthingActivity.instance != null) {
                    AuthingActivity.instance.finish();
                }
                activity.finish();
            } else {
                String msg = data.getString("message");
                ToastUtils.showToast(activity, msg);
            }
            // Skipped when statusCode or message cannot be read; the catch below then dismisses the
            // progress dialog.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dismissProgress();
        }
    }
}
