/*
 * Handles the Volley response to a follow or unfollow request. On statusCode 200 it broadcasts
 * action.updateAuthUI to registered receivers and then shows a success toast. Any other status
 * shows the server's message, and a JSON error is only printed.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthUpdateListener implements Response.Listener<JSONObject> {
final Context context;
final String followFlag;

AuthUpdateListener(Context context, String followFlag) {
	this.context = context;
	this.followFlag = followFlag;
	}
@Override
public void onResponse(JSONObject response) {
	handleAuthUpdate(response);
	}
	
	public void handleAuthUpdate(JSONObject response) {
		LogUtil.log("HeadInfoUtil", response.toString());
		DialogHelper.dismissProgress();
	try {
		int statusCode = response.getInt("statusCode");
		if (statusCode == 200) {
			Intent intent = new Intent();
			intent.setAction("action.updateAuthUI");
			context.sendBroadcast(intent);
		// Only the flag "1" picks the follow-success text; every other value picks the
		// unfollow-success text.
		if (followFlag.equals("1"))
			ToastUtils.showToast(context, "关注成功！");
		else
			ToastUtils.showToast(context, "取消关注成功！");
		} else {
			String message = response.getString("message");
			ToastUtils.showToast(this.context, message);
			}
		}catch (JSONException e) {
			e.printStackTrace();
	}
	}
}
