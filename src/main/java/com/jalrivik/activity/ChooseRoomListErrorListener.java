package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Failure callback for the room-list request. It closes the progress dialog, toasts a fixed
 * network-failure message and logs the error.
 */
class ChooseRoomListErrorListener implements
		Response.ErrorListener {
	final ChooseRoomActivity activity;

	ChooseRoomListErrorListener(ChooseRoomActivity chooseroomactivity) {
		super();
		activity = chooseroomactivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
		LogUtil.log("ChooseRoomActivity", "连接失败：" + volleyerror);
	}
}
