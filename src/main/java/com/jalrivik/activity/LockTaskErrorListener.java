/*
 * Handles a failed lock-task request. It dismisses the progress dialog that LockTaskSubmitListener
 * showed, toasts a network-failure message on the details activity reached through that listener,
 * and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockTaskErrorListener implements Response.ErrorListener {
    final LockTaskSubmitListener submitListener;

    LockTaskErrorListener(LockTaskSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(submitListener.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthDetailsActivity", "连接失败：" + error);
    }
}
