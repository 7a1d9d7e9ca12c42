/*
 * Handles a failed order request for RechargeActivity: the progress dialog closes, a short server
 * failure toast appears and the error is logged, so no payment is started.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 获取订单事件监听
 */
class RechargeOrderErrorListener implements Response.ErrorListener {

    final RechargeActivity activity;

    RechargeOrderErrorListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败！");
        LogUtil.log("RechargeActivity", "连接失败：" + error);
    }
}
