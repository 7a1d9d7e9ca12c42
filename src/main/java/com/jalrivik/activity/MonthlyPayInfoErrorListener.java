/*
 * Handles a failed fee-info request by closing the progress dialog, showing a connection-failure
 * toast and logging under the MonthlyPayActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Displays network error messages when the monthly fee query fails.
 */
class MonthlyPayInfoErrorListener implements Response.ErrorListener {
    final MonthlyPayActivity activity;

    MonthlyPayInfoErrorListener(MonthlyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The pay button is not changed here and keeps whatever state it already had.
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("MonthlyPayActivity", "连接失败：" + error);
    }
}
