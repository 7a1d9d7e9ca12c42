/*
 * On a failed map-data request, closes the progress dialog, shows a network-failure toast through
 * mContext and logs the error. The map and lockInfos are left unchanged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockShowMapErrorListener implements Response.ErrorListener {

    final LockShowMapActivity activity;

    LockShowMapErrorListener(LockShowMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("LockShowMapActivity", "连接失败：" + error);
    }
}
