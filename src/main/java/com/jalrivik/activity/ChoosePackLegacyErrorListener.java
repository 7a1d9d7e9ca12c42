/*
 * Error callback for the legacy lock-package list request: it closes the progress dialog opened
 * for the request, shows a toast in mContext saying the server could not be reached, and logs the
 * Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChoosePackLegacyErrorListener implements
        Response.ErrorListener {
    final ChoosePackActivity activity;

    ChoosePackLegacyErrorListener(ChoosePackActivity choosepackactivity) {
        super();
        activity = choosepackactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ChoosePackActivity", "连接失败：" + volleyerror);
    }
}
