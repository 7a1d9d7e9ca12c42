/*
 * Handles the reply to the review request from RealNameHintActivity. On code 200 it copies
 * truename, certtype and certstatus from params into the login preferences, toasts success,
 * broadcasts action.updateme, finishes any SetRealActivity and RealNameOutActivity instance and
 * shows the success panel. On any other code it toasts the message, finishes the same two screens
 * and shows the failure panel.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.UserLoginPrefs;

class RealNameHintAuthListener implements ResponseCallback
{
	final RealNameHintActivity activity;
	RealNameHintAuthListener(RealNameHintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String urlPath, BaseResponse response) {
		// Dismissed before the code check, so the dialog closes on success, failure and a JSON
		// error alike.
		DialogHelper.dismissProgress();
		
		if(response.code == 200){
			try
			{
				Log.i("AuthSDKUtil", response.rawJson.toString());
				JSONObject jObj = response.rawJson.getJSONObject("params");
				String trueName = jObj.getString("truename");
				String certType = jObj.getString("certtype");
				int certStatus = jObj.getInt("certstatus");

				// commit writes synchronously, so the saved values are in place before the
				// action.updateme broadcast is sent.
				SharedPreferences prefs = UserLoginPrefs.getLoginPrefs(activity);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("certstatus", certStatus);
				editor.putString("certtype", certType);
				editor.putString("truename", trueName);
				editor.commit();

				ToastUtils.showToast(activity, "转人工审核成功，请耐心等待。");
				Intent intent3 = new Intent().setAction("action.updateme");
				activity.sendBroadcast(intent3);
				// Each static instance is null-checked before finish, so a screen whose instance
				// is not set is skipped.
				if(SetRealActivity.instance!=null) {
					SetRealActivity.instance.finish();
				}
				if(RealNameOutActivity.instance!=null) {
					RealNameOutActivity.instance.finish();
				}
				// Exactly one of the four panels ends up visible; on success it is lin_check_true.
				activity.lin_checking.setVisibility(View.GONE);
				activity.lin_check_true.setVisibility(View.VISIBLE);
				activity.lin_check_false.setVisibility(View.GONE);
				activity.lin_check_wifi.setVisibility(View.GONE);
			}
			catch (JSONException e)
			{
				// A missing params key is only printed. The preferences, broadcast, other screens
				// and panels are all left unchanged, because every read happens before the first
				// write.
				e.printStackTrace();
			}
		}else{
			Log.i("AuthSDKUtil", "false");
			ToastUtils.showToast(activity, response.message);
			if(SetRealActivity.instance!=null) {
				SetRealActivity.instance.finish();
			}
			if(RealNameOutActivity.instance!=null) {
				RealNameOutActivity.instance.finish();
			}
			// The failure branch shows lin_check_false and hides the other three panels.
			activity.lin_checking.setVisibility(View.GONE);
			activity.lin_check_true.setVisibility(View.GONE);
			activity.lin_check_false.setVisibility(View.VISIBLE);
			activity.lin_check_wifi.setVisibility(View.GONE);
		}
	}
}
