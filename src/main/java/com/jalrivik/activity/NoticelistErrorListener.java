/*
 * Handles a failed notice-list request. It closes the progress dialog, toasts a network-failure
 * message, logs the error, hides the list footer and sets the activity's finish flag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class NoticelistErrorListener implements Response.ErrorListener {
  final NoticelistActivity activity;
  
  NoticelistErrorListener(NoticelistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
    LogUtil.log("NoticelistActivity", "连接失败：" + error);
    // These are the same footer and finish updates as the response listener's non-701 path, so a
    // failed load leaves the list in the same state as a completed one.
    activity.lv_list.hideFooterView();
	activity.finish = true;
  }
}
