/*
 * Handles a failed advertisement-list request. It dismisses the progress dialog, hides the list's
 * load-more footer and sets the activity's finish flag to true. It then shows a network-failure
 * toast and logs the Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AdvertisementListErrorListener implements Response.ErrorListener {
    final AdvertisementlistActivity activity;

    AdvertisementListErrorListener(AdvertisementlistActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        this.activity.lv_mylv.hideFooterView();
        this.activity.finish = true;
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AdvertisementlistActivity", "连接失败：" + error);
    }
}
