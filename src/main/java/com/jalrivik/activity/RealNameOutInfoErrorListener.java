/*
 * Handles a failed request for the real-name user info: it closes the progress dialog first, then
 * shows a network error toast and logs the error under the RealNameOutActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 个人信息获取事件监听
 */
class RealNameOutInfoErrorListener implements Response.ErrorListener {

    final RealNameOutActivity activity;

    RealNameOutInfoErrorListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RealNameOutActivity", "连接失败：" + error);
    }
}
