/*
 * Handles the reply to an authorisation action. On 200 it opens the progress dialog again and
 * calls activity.getHttp() to reload the list. Any other code shows the server message as a toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckAuthSuccessResponseListener implements Response.Listener<JSONObject> {
	final CheckAuthActivity activity;

	CheckAuthSuccessResponseListener(CheckAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
        LogUtil.log("CheckAuthActivity", response.toString());

		// This closes the action's spinner. On success, showProgress opens a new one for the
		// reload, and the reload's own callbacks must close it.
		DialogHelper.dismissProgress();
		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
                DialogHelper.showProgress(activity);
                activity.getHttp();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
			}
		} catch (JSONException e) {
			// A parse failure is only printed, so neither the reload nor a toast happens.
			e.printStackTrace();
		}

	}

}
