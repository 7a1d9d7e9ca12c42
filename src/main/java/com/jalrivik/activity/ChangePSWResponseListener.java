/*
 * Handles the reply to a password change. On 200 it stores the new password under "password" in
 * UserLogin preferences, shows a success toast and finishes. Other codes show the server message.
 * The dialog is dismissed after either branch, and a parse failure dismisses it and shows a
 * failure toast.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePSWResponseListener implements Response.Listener<JSONObject> {
	final ChangePSWActivity activity;
    /**
     * The new password as sent in the request. It is kept so it can be saved once the server
     * confirms the change.
     */
    final String password;

	ChangePSWResponseListener(ChangePSWActivity activity, String password) {
		this.activity = activity;
        this.password = password;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("ChangePSWActivity", response.toString());

		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
                SharedPreferences sp = activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("password", password);
                editor.commit();
                ToastUtils.showToast(activity, "密码修改成功！");
                activity.finish();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
			}
            // This runs after the branch rather than before it. The catch block repeats the
            // dismissal because a JSONException skips this line.
            DialogHelper.dismissProgress();
		} catch (JSONException e) {
			e.printStackTrace();
			DialogHelper.dismissProgress();
			ToastUtils.showToast(activity, "密码修改失败！");
		}

	}

}
