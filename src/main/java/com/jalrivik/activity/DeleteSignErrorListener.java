/*
 * Handles a failed delete-sign request. It dismisses the progress dialog that DeleteSignListener
 * showed, toasts a connection-failure message on the details activity reached through that
 * listener, and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class DeleteSignErrorListener implements Response.ErrorListener {
    final DeleteSignListener deleteSignListener;

    DeleteSignErrorListener(DeleteSignListener deleteSignListener) {
        this.deleteSignListener = deleteSignListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(deleteSignListener.activity, "服务器连接失败！");
        LogUtil.log("AuthDetailsActivity", "连接失败：" + error);
    }
}
