package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles a failed request from the key list screen by dismissing the progress dialog, showing a
 * network-failure toast on mContext, and logging the Volley error.
 */
class SetKeyErrorListener implements Response.ErrorListener {
    final SetKeyActivity activity;

    SetKeyErrorListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("SetKeyActivity", "连接失败：" + volleyError);
    }
}
