/*
 * Volley error callback for the group setting save: logs the error, shows a network-failure toast
 * and dismisses the progress dialog without closing the activity.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class GroupSetErrorListener implements Response.ErrorListener {
  final GroupSetActivity activity;

  GroupSetErrorListener(GroupSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    LogUtil.log("GroupSetActivity", "连接失败：" + error);
    ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
    DialogHelper.dismissProgress();
  }
}
