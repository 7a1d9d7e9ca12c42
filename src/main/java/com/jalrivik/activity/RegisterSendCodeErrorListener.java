/*
 * Handles a Volley failure of the register screen's send-code request by showing a fixed
 * connection-failure toast and closing the progress dialog. Unlike the other error listeners here,
 * it logs nothing.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class RegisterSendCodeErrorListener implements Response.ErrorListener {
    RegisterSendCodeErrorListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this.registerActivity, "服务器连接失败，请检查您的网络！");
        DialogHelper.dismissProgress();
    }

    final RegisterActivity registerActivity;
}
