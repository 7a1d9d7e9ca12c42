/*
 * Handles the reply to a password check. On 200 it returns activity.tab as the result code, with
 * an empty Intent, and finishes. Other codes show the server message as a toast. A parse failure
 * dismisses the dialog and shows a data-error toast.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPSWResponseListener implements Response.Listener<JSONObject> {
	final CheckPSWActivity activity;

	CheckPSWResponseListener(CheckPSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("CheckPSWActivity", response.toString());

		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
                Intent intent = new Intent();
                // The result code is tab rather than RESULT_OK, so the calling screen must compare
                // it against the same tab value.
                activity.setResult(activity.tab, intent);
                activity.finish();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
			}
            // The catch block repeats this dismissal because a JSONException skips this line.
            DialogHelper.dismissProgress();
		} catch (JSONException e) {
			e.printStackTrace();
			DialogHelper.dismissProgress();
			ToastUtils.showToast(activity, "服务器返回数据异常，请稍后重试！");
		}

	}

}
