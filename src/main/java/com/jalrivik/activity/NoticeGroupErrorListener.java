/*
 * Handles a failed group-list request for NoticeGroupActivity. It closes the progress dialog,
 * shows a fixed network-failure toast and logs the Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class NoticeGroupErrorListener implements Response.ErrorListener {
  final NoticeGroupActivity activity;
  
  NoticeGroupErrorListener(NoticeGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // The dialog is closed before the toast, so no loading indicator stays up after the failure.
    DialogHelper.dismissProgress();
    ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
    LogUtil.log("ChooseGroupActivity", "连接失败：" + error);
  }
}
