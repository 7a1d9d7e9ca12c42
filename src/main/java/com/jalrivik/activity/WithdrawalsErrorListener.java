/*
 * Handles a failed withdrawal request. It closes the loading dialog, shows a network-failure toast
 * and logs the error, without closing the withdrawal screen.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 申请提现错误监听
 * 
 */
class WithdrawalsErrorListener implements Response.ErrorListener {
    
    final WithdrawalsActivity activity;
    
    WithdrawalsErrorListener(WithdrawalsActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        LoadingDialog.dismissProgress();
        ToastUtils.showToast(activity,
                "服务器连接失败，请检查您的网络！");
        LogUtil.log("WithdrawalsActivity", "连接失败：" + error);
    }
}
