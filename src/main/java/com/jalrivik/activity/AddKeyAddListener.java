package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddKeyAddListener implements Response.Listener {
    final AddKeyActivity activity;

    AddKeyAddListener(AddKeyActivity addkeyactivity) {
        activity = addkeyactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleAddResult((JSONObject) obj);
    }

    /**
     * On status 200 it sets SetKeyActivity.needRefresh, then finishes. activity.mContext must be an
     * Activity, since a failed cast is not caught here.
     */
    public void handleAddResult(JSONObject jsonobject) {
        LogUtil.log("AddKeyActivity", jsonobject.toString());
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                SetKeyActivity.isUpdate = true;
                ((Activity) activity.mContext).finish();
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            // A missing statusCode or message throws before this line; the catch below then
            // dismisses the progress dialog.
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            ToastUtils.showToast(activity.mContext, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u5f02\u5e38\uff01");
        }
    }
}
