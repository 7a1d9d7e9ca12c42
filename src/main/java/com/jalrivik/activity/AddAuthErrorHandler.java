package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 响应错误处理器
 */
class AddAuthErrorHandler implements Response.ErrorListener {
    final AddAuthActivity activity;

    AddAuthErrorHandler(AddAuthActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AddAuthActivity", "连接失败：" + error);
    }
}
