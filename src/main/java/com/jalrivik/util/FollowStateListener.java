/*
 * Handles the Volley response to a follow change and uses actionType to pick which refresh
 * broadcasts to send. After a 200 status it shows a follow or unfollow success toast based on
 * followFlag. Any other status shows the server's message.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowStateListener implements Response.Listener<JSONObject> {
final int  actionType;
final Context  context;
final String  followFlag;
FollowStateListener(final int actionType, Context context, String followFlag) {
	this.actionType = actionType;
	this.context = context;
	this.followFlag = followFlag;
	}
@Override
public void onResponse(JSONObject response) {
	handleFollowState(response);
	}
	
	public void handleFollowState(JSONObject response) {
		LogUtil.log("HeadInfoUtil", response.toString());
		DialogHelper.dismissProgress();
	try {
		int statusCode = response.getInt("statusCode");
		if (statusCode == 200) {
			Intent intent = new Intent();
		// actionType 0 sends action.updateAuthListUI, 1 sends action.updateUI, and 2 sends both
		// the list and auth updates; any other value sends no broadcast but still shows the toast.
		if (actionType == 0) {
			intent.setAction("action.updateAuthListUI");
			context.sendBroadcast(intent);
			} else if (actionType == 1) {
				intent.setAction("action.updateUI");
				context.sendBroadcast(intent);
				}
			else if (actionType == 2) {
				intent.setAction("action.updateAuthListUI");
				context.sendBroadcast(intent);
				// The same Intent is reused: its action is changed only after the first broadcast
				// has been sent.
				intent.setAction("action.updateAuthUI");
				context.sendBroadcast(intent);
			}
			if (followFlag.equals("1"))
				ToastUtils.showToast(context, "关注成功！");
			else
				ToastUtils.showToast(context, "取消关注成功！");
			} else {
			String message = response.getString("message");
			ToastUtils.showToast(context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			}
		}
	}
