/*
 * Handles the reply to binding a payout account. On status 200 it sets WithdrawalsActivity's
 * static paytype to 1, shows the submitted account in its static text view and sets its update
 * flag, then closes this screen. Other codes show the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付宝请求回调监听
 * 
 */
class ZhifubaoBindListener implements Response.Listener {
    
    final WithdrawalsZhifubaoActivity activity;
    /**
     * The account text submitted with the request, shown on the withdrawal screen after success.
     */
    final String account;
    
    ZhifubaoBindListener(WithdrawalsZhifubaoActivity context, String account) {
        activity = context;
        this.account = account;
    }
    
    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }
    
    public void handleResponse(JSONObject response) {
        LogUtil.log("WithdrawalsZhifubaoActivity",
                response.toString());
        try {
            // Dismissing first means the dialog closes on every path, including a JSON failure.
            LoadingDialog.dismissProgress();
            int code = response.getInt("statusCode");
            if (code == 200) {
                ToastUtils.showToast(activity,
                        "绑定支付宝提现账号成功！");
                WithdrawalsActivity.paytype = 1;
                WithdrawalsActivity.text_zfbaccount.setText(account);
                WithdrawalsActivity.isUpdate = true;
                activity.finish();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "绑定支付宝提现账号失败！");
        }
    }
}
