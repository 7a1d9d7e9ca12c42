/*
 * Reacts to a failed upload from AddHPhoneActivity. It logs the Volley error under the
 * "AddHPhoneActivity" tag, closes the progress dialog and shows a fixed toast on
 * activity.mContext.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddHPhoneUploadErrorListener implements Response.ErrorListener {
    final AddHPhoneActivity activity;

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        LogUtil.log("AddHPhoneActivity", (new StringBuilder()).append("\u8FDE\u63A5\u5931\u8D25\uFF1A").append(volleyerror).toString());
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff01");
    }

    AddHPhoneUploadErrorListener(AddHPhoneActivity addhphoneactivity) {
        activity = addhphoneactivity;
    }
}
