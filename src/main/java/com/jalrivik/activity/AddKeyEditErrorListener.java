/*
 * Reacts to a failed edit request from AddKeyActivity. It closes the progress dialog, shows a
 * fixed toast on activity.mContext and logs the Volley error under the "AddKeyActivity" tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddKeyEditErrorListener implements Response.ErrorListener {
    final AddKeyActivity activity;

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff01");
        LogUtil.log("AddKeyActivity", (new StringBuilder()).append("\u8FDE\u63A5\u5931\u8d25\uff1a").append(volleyerror).toString());
    }

    AddKeyEditErrorListener(AddKeyActivity addkeyactivity) {
        activity = addkeyactivity;
    }
}
