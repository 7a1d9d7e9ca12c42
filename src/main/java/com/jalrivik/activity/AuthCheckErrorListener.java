/*
 * Volley error callback for AuthCheckActivity: it dismisses the progress dialog, toasts the
 * network failure and logs the error under the AuthCheckActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthCheckErrorListener implements Response.ErrorListener {
    final AuthCheckActivity activity;

    AuthCheckErrorListener(AuthCheckActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthCheckActivity", "连接失败：" + error);
    }
}
