package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles a failed request from the IC list screen by dismissing the progress dialog, showing a
 * network-failure toast, and logging the Volley error.
 */
class SetICErrorListener implements Response.ErrorListener {
    final SetICActivity activity;

    SetICErrorListener(SetICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("SetICActivity", "连接失败：" + volleyError);
    }
}
