/*
 * Handles a failed monthly info request by closing the progress dialog, showing a
 * connection-failure toast and logging the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles Volley errors for monthly info queries.
 */
class MonthlyErrorListener implements Response.ErrorListener {
    final MonthlyActivity activity;

    MonthlyErrorListener(MonthlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before the toast so the user is not left behind a spinner.
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("MonthlyActivity", "连接失败：" + error);
    }
}
