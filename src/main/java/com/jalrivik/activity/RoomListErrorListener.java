/*
 * Handles a failed room-list request from RoomActivity. It closes the progress dialog, shows a
 * network-failure toast and logs the Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomListErrorListener implements Response.ErrorListener {

    final RoomActivity activity;

    RoomListErrorListener(RoomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RoomActivity", "连接失败：" + error);
    }
}
