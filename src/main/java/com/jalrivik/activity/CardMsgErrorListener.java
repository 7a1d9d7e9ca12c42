/*
 * Handles a failed Volley request from the card screen: logs the error, closes the progress dialog
 * and shows a toast saying the server could not be reached.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class CardMsgErrorListener implements Response.ErrorListener {

	final ECCardMsgActivity activity;
	
	CardMsgErrorListener(ECCardMsgActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log("ECCardMsgActivity", "连接失败：" + error);
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
	}

}
