package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles a network failure by closing the progress dialog, then showing a fixed toast. The error
 * itself is only logged.
 */
class AuthDetailsErrorListener2 implements Response.ErrorListener {
    final AuthDetailsActivity activity;

    AuthDetailsErrorListener2(AuthDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthDetailsActivity", "连接失败：" + error);
    }
}
