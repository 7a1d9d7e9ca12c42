/*
 * Volley error callback for AuthDetailsActivity: it dismisses the progress dialog, toasts the
 * network failure and logs the error under the AuthDetailsActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthDetailsErrorListener implements Response.ErrorListener {
    final AuthDetailsActivity activity;

    AuthDetailsErrorListener(AuthDetailsActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthDetailsActivity", "连接失败：" + error);
    }
}
