/*
 * Handles a failed Volley request for the record list screen. It closes the shared progress
 * dialog, shows a fixed connection-failure toast on the activity, and logs the error under the
 * RecordListCSActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RecordListErrorListener2 implements Response.ErrorListener {
    RecordListErrorListener2(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.recordListActivity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RecordListCSActivity", "连接失败：" + error);
    }

    final RecordListCSActivity recordListActivity;
}
