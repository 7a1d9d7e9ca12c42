/*
 * Volley error callback for AuthFastActivity requests: on a network or server failure it closes
 * the shared progress dialog, shows a could-not-reach-server toast and logs the VolleyError under
 * the AuthFastActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthFastActivityErrorListener implements Response.ErrorListener {
    final AuthFastActivity activity;

    AuthFastActivityErrorListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthFastActivity", "连接失败：" + error);
    }
}
