/*
 * Handles the server's reply to the delete request sent from AuthRefuseActivity. It hides the
 * progress dialog first, then reads statusCode: 200 flags the auth list and group screens for
 * refresh, broadcasts action.updateAuthUI and finishes the activity, while any other code shows
 * the server's message as a toast.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收响应的方法类
 */
class AuthDeleteSuccessListener implements Response.Listener<JSONObject> {
	final AuthRefuseActivity activity;

	AuthDeleteSuccessListener(AuthRefuseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("AuthRefuseActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {
				AuthListActivity.update = true;
				AuthGroupActivity.isUpdate = true;
				ToastUtils.showToast(activity.context,
						"删除授权成功！");
				Intent broadcast = new Intent();
				broadcast.setAction("action.updateAuthUI");

				activity.context.sendBroadcast(broadcast);
				activity.finish();
			} else {
				String message = response.getString("message");
				ToastUtils
						.showToast(activity.context, message);
			}
		} catch (JSONException e1) {
			// A reply without statusCode, or a non-200 reply without message, ends here with no
			// toast shown.
			e1.printStackTrace();
		}
	}
}
