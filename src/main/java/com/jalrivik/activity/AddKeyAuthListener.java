package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddKeyAuthListener implements Response.Listener {
    final AddKeyAuthActivity activity;

    AddKeyAuthListener(AddKeyAuthActivity addkeyauthactivity) {
        activity = addkeyauthactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleAuthResult((JSONObject) obj);
    }

    /**
     * On status 200 it shows a toast, sets FragmentAuth.needRefresh and finishes. activity.mContext
     * must be an Activity, since a failed cast is not caught.
     */
    public void handleAuthResult(JSONObject jsonobject) {
        LogUtil.log("AddKeyAuthActivity", jsonobject.toString());
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                ToastUtils.showToast(activity.mContext, "\u6388\u6743\u6210\u529f\uff01");
                FragmentAuth.isUpdate = true;
                ((Activity) activity.mContext).finish();
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            // A missing statusCode or message throws before this line; the catch below then
            // closes the progress dialog.
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            ToastUtils.showToast(activity.mContext, "\u6388\u6743\u5931\u8d25\uff01");
        }
    }
}
