/*
 * On a failed record-list request, hides the list footer, sets activity.finish to true and closes
 * the progress dialog. It then shows a connection-failure toast and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockRecordErrorListener implements Response.ErrorListener {
    final LockRecordActivity activity;

    LockRecordErrorListener(LockRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.lv_locklist.hideFooterView();
        // finish is set true here, just as on the success path of LockRecordListener.
        activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败！");
        LogUtil.log("LockRecordActivity", "连接失败：" + error);
    }
}
