/*
 * Handles a failed save request from RoomDetailsActivity. It closes the progress dialog, shows a
 * network-failure toast and logs the Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomDetailsSaveErrorListener implements Response.ErrorListener {

    /**
     * Screen that sent the save; used as the toast context.
     */
    final RoomDetailsActivity activity;

    RoomDetailsSaveErrorListener(RoomDetailsActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RoomDetailsActivity", "连接失败：" + error);
    }
}
