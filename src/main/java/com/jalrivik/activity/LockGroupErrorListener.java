/*
 * Failure callback for the lock group list request: it stops the footer loading indicator, sets
 * finish to true, closes the progress dialog, and shows and logs a connection-failure message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockGroupErrorListener implements Response.ErrorListener {
    final LockGroupActivity activity;

    LockGroupErrorListener(LockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.lv_grouplist.hideFooterView();
        this.activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("LockGroupActivity", "连接失败：" + error);
    }
}
