/*
 * Handles a failed delete-room request started by RoomDeleteDialogListener. It closes the progress
 * dialog, shows a network-failure toast on the room screen and logs the Volley error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomDeleteErrorListener implements Response.ErrorListener {

    /**
     * Dialog listener that sent the request; its activity field is the toast context.
     */
    final RoomDeleteDialogListener requester;

    RoomDeleteErrorListener(RoomDeleteDialogListener outer) {
        this.requester = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(requester.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("RoomActivity", "连接失败：" + error);
    }

}
