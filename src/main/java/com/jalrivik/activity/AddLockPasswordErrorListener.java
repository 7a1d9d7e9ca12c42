/*
 * Volley error callback for AddLockActivity's lock-password request: it closes the progress
 * dialog, shows a fixed connection-failure toast through the activity's mContext, and logs the
 * VolleyError under the AddLockActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddLockPasswordErrorListener implements Response.ErrorListener {
    final AddLockActivity activity;

    AddLockPasswordErrorListener(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }

    public void onErrorResponse(VolleyError volleyerror) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "\u670D\u52A1\u5668\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\uFF01");
        LogUtil.log("AddLockActivity", (new StringBuilder("\u8FDE\u63A5\u5931\u8D25\uFF1A")).append(volleyerror).toString());
    }
}
