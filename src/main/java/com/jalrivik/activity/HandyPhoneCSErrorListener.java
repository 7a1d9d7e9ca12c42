/*
 * Volley error callback for the handy-phone management list load: hides the load-more footer, sets
 * finish as the success listener does, dismisses the progress dialog, shows a network-failure
 * toast and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class HandyPhoneCSErrorListener implements Response.ErrorListener {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSErrorListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.lv_list.hideFooterView();
    activity.finish = true;
    DialogHelper.dismissProgress();
    ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
    LogUtil.log("HandyPhoneCSActivity", "连接失败：" + error);
  }
}
