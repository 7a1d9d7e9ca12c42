/*
 * Handles the JSON reply to a request sent from AddAuth3Activity. A statusCode of 200 raises the
 * static FragmentAuth.isUpdate flag and finishes the activity. Any other code shows the server's
 * "message" text as a toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddAuth3ResponseListener implements Response.Listener {
	final AddAuth3Activity activity;

	AddAuth3ResponseListener(AddAuth3Activity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void onResponse(Object response) {
		// The cast assumes the request delivers a JSONObject; any other type throws
		// ClassCastException here.
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("AddAuthActivity", response.toString());
		try {
			// A missing or non-numeric statusCode throws JSONException, which is only printed.
			int code = response.getInt("statusCode");
			if (code == 200) {
				FragmentAuth.isUpdate = true;
				this.activity.finish();
			} else {
				String msg = response.getString("message");
				ToastUtils.showToast(this.activity, msg);
			}
			DialogHelper.dismissProgress();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
