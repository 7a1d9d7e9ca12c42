/*
 * Volley error handler for the key info upload request. It hides the progress dialog, toasts a
 * server connection failure and logs the error. Unlike KeyNetworkErrorListener, it leaves the scan
 * text and the submit button unchanged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class UploadKeyErrorListener implements Response.ErrorListener {
    final UploadKeyActivity activity;

    UploadKeyErrorListener(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("UploadKeyActivity", "连接失败：" + volleyError);
    }
}
