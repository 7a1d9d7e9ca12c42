/*
 * Handles the certification-submit reply on RealNameActivity. On statusCode 200 it stores
 * certstatus 1 and the chosen certtype in sharedPre, toasts a confirmation and broadcasts
 * action.updateme. It then finishes the screens that led here and closes itself; otherwise it
 * toasts the server message.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RealNameSubmitListener implements Response.Listener<JSONObject>
{
	final RealNameActivity activity;
	RealNameSubmitListener(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject json) {
		handleCertSubmitResult(json);
	}
	
	public void handleCertSubmitResult(JSONObject jo){
		LogUtil.log("RealNameActivity", jo.toString());
		DialogHelper.dismissProgress();
			try {
				int statusCode = jo.getInt("statusCode");
				if(statusCode == 200){
					SharedPreferences.Editor editor = activity.sharedPre.edit();
					// Status 1 is stored locally at once; RealNameInfoListener treats the same
					// value as awaiting review.
					editor.putInt("certstatus", 1);
					editor.putString("certtype", activity.certtype);
					editor.commit();
					ToastUtils.showToast(activity, "您申请的实名认证信息已提交，请等待审核！");
					Intent intent2 = new Intent().setAction("action.updateme");
					activity.sendBroadcast(intent2);
					// SetRealActivity is finished only if its static instance is set, while
					// RealNameOutActivity is finished whenever tab is 3.
					if(SetRealActivity.instance!=null) {
						SetRealActivity.instance.finish();
					}
					// Tab 3 expects RealNameOutActivity.instance to be set.
					if(activity.tab==3) {
						RealNameOutActivity.instance.finish();
					}
					activity.finish();
				}else{
					String message = jo.getString("message");
					ToastUtils.showToast(activity, message);
				}
			} catch (JSONException e) {
				// A JSONException is only printed; the activity stays open and the dialog is
				// already dismissed.
				e.printStackTrace();
			}
	}
}
