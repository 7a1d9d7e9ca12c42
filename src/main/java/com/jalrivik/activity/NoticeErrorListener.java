/*
 * Handles a failed notice publish request by closing the progress dialog, showing a
 * connection-failure toast and logging the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles network failures while publishing notices.
 */
class NoticeErrorListener implements Response.ErrorListener {
    final NoticeActivity activity;

    NoticeErrorListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing first means the toast does not show behind a blocking dialog.
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("NoticeActivity", "连接失败：" + error);
    }
}
