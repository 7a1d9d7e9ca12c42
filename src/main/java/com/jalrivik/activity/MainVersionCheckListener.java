/*
 * Handles the version-check reply. On statusCode 200 it reads yzversion and yzminversion from
 * params and decides which update dialog, if any, to show. Other statuses toast the server
 * message, and JSON errors are only printed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MainVersionCheckListener implements Response.Listener<JSONObject> {

	final MainActivity activity;

	MainVersionCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("MainActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {
				JSONObject paramsObject = response.getJSONObject("params");
				String version = paramsObject.getString("yzversion");
				String mVersion = paramsObject.getString("yzminversion");
				// yzminversion is checked first, so when both checks pass only the choice dialog
				// appears. If neither passes, no dialog is shown.
				if (AppVersion.isUpdateAvailable(mVersion, activity)) {
					DialogHelper.showChoiceDialog(activity);
				} else if (AppVersion.isUpdateAvailable(version, activity)) {
					DialogHelper.showSelectDialog(activity);
				}
			} else {
				String message = response.getString("message");
				ToastUtils.showToast(activity, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
