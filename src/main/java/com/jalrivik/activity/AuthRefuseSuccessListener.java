/*
 * Handles the server's reply to refusing an authorization application. The progress dialog is
 * hidden first; on statusCode 200 the refresh flags are set, the isAddAuth preference is cleared,
 * a success toast is shown and the screen closes, otherwise the server message is shown.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthRefuseSuccessListener implements Response.Listener<JSONObject> {
	final AuthRefuseActivity activity;

	AuthRefuseSuccessListener(AuthRefuseActivity activity) {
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
				// Static flags mark CSActivity and the application lists (AuthCheckActivity,
				// AuthListActivity's pending tab) for refresh.
				CSActivity.isUpdate = true;
				AuthCheckActivity.update = true;
				AuthListActivity.update = true;

				// commit writes isAddAuth as false to the private UserLogin preferences
				// synchronously, before the screens close.
				SharedPreferences.Editor editor = activity.context
						.getSharedPreferences("UserLogin",
								MainActivity.MODE_PRIVATE).edit();
				editor.putBoolean("isAddAuth", false);
				editor.commit();
				ToastUtils.showToast(activity.context,
						"拒绝申请授权成功！");
				// With tab 1 the static AuthFastCheckActivity instance is finished as well, so
				// both screens leave the stack together.
				if (activity.tab == 1) {
					AuthFastCheckActivity.instance
							.finish();
				}
				activity.finish();
			} else {
				String message = response.getString("message");
				ToastUtils
						.showToast(activity.context, message);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
