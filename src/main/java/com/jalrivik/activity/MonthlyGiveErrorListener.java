/*
 * Handles a failed time transfer request by closing the progress dialog, showing a
 * connection-failure toast and logging the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Reports transfer failures to the user.
 */
class MonthlyGiveErrorListener implements Response.ErrorListener {
    final MonthlyGiveActivity activity;

    MonthlyGiveErrorListener(MonthlyGiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        // The log tag is the same one MonthlyGiveResponseListener uses.
        LogUtil.log("WithdrawalsZhifubaoActivity", "连接失败：" + error);
    }
}
