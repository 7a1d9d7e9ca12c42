/*
 * Handles a failed account-binding request. It closes the loading dialog, shows a network-failure
 * toast and logs the error, leaving the binding screen open.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 绑定支付宝错误监听
 * 
 */
class ZhifubaoErrorListener implements Response.ErrorListener {
    
    final WithdrawalsZhifubaoActivity activity;
    
    ZhifubaoErrorListener(WithdrawalsZhifubaoActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        LoadingDialog.dismissProgress();
        ToastUtils.showToast(activity,
                "服务器连接失败，请检查您的网络！");
        LogUtil.log("WithdrawalsZhifubaoActivity",
                "连接失败：" + error);
    }
}
