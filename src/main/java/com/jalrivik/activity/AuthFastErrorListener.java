/*
 * Handles a failed AuthFastActivity request. It logs the Volley error, dismisses the shared
 * progress dialog and toasts a network-failure message. It does not change any activity state.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthFastErrorListener implements Response.ErrorListener {
    final AuthFastActivity activity;

    AuthFastErrorListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("AuthFastActivity", "连接失败：" + error);
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
    }
}
