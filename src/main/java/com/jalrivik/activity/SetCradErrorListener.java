/*
 * Handles a failed request from the open-settings screen by logging the Volley error, showing a
 * network-failure toast, and dismissing the progress dialog so it does not stay on screen.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class SetCradErrorListener implements Response.ErrorListener {
    final SetCradActivity activity;

    SetCradErrorListener(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.log("SetCradActivity", "连接失败：" + volleyError);
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        DialogHelper.dismissProgress();
    }
}
