/*
 * Handles a failed submit of real-name details: the progress dialog closes, a network toast
 * appears and the error is logged, and no field on RealNameOutActivity is touched.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 提交信息事件监听
 */
class RealNameOutSubmitErrorListener implements Response.ErrorListener {

    final RealNameOutActivity activity;

    RealNameOutSubmitErrorListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RealNameOutActivity", "连接失败：" + error);
    }
}
