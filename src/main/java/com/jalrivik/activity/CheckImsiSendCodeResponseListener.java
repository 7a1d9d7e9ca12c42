/*
 * Handles the reply to a verification code request. On 200 it shows a toast saying the code was
 * sent and starts activity.time. Other codes show the server message. A parse failure dismisses
 * the dialog and shows a data-error toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;


class CheckImsiSendCodeResponseListener implements Response.Listener<JSONObject> {
	final CheckImsiActivity activity;

	CheckImsiSendCodeResponseListener(CheckImsiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("CheckImsiActivity", response.toString());

		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
                ToastUtils.showToast(activity, "验证码已发送至你的手机！");
				// activity.time starts only after the server confirms, so a rejected request
				// leaves it stopped.
				activity.time.start();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
			}
            // The catch block repeats this dismissal, because a JSONException skips this line.
            DialogHelper.dismissProgress();
		} catch (JSONException e) {
			e.printStackTrace();
			DialogHelper.dismissProgress();
			ToastUtils.showToast(activity, "服务器返回数据异常，请稍后重试！");
		}

	}

}
