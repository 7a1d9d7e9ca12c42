/*
 * Handles a Volley failure of the register screen's check request. It closes the progress dialog,
 * shows a fixed connection-failure toast and logs the error under the RegisterActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RegisterCheckErrorListener implements Response.ErrorListener {
    RegisterCheckErrorListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.registerActivity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RegisterActivity", "连接失败：" + error);
    }

    final RegisterActivity registerActivity;
}
