package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChooseRoomFloorErrorListener implements
		Response.ErrorListener {
	final ChooseRoomActivity activity;

	ChooseRoomFloorErrorListener(ChooseRoomActivity chooseroomactivity) {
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
