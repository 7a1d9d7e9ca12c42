/*
 * Volley error callback for a handy-phone delete: dismisses the progress dialog, shows a
 * network-failure toast and logs the error, leaving the list, selection and adapter unchanged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class HandyPhoneCSDeleteErrorListener implements Response.ErrorListener {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSDeleteErrorListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
    LogUtil.log("HandyPhoneCSActivity", "连接失败：" + error);
  }
}
