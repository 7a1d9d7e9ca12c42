/*
 * Runs when the user answers the cancel-application hint dialog in AuthingActivity. For choice "1"
 * it builds a signed GET to /elock/grant/delete.do for the grant, shows the progress dialog and
 * queues the request on the activity's Volley queue; the reply goes to
 * AuthingDeleteSuccessListener and a failure to AuthingDeleteErrorListener.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;

import java.util.HashMap;
import java.util.Map;

class AuthingDeleteDialogListener implements HintDialog.HintListener {

	final AuthingActivity activity;
	final AuthInfoBean grantBean;

	AuthingDeleteDialogListener(AuthingActivity activity, AuthInfoBean grantBean) {
		this.activity = activity;
		this.grantBean = grantBean;
	}

	@Override
	public void onChoice(String message, int t) {
		// Any other choice sends nothing.
		if (message == "1") {
			try {
				String lockgrantId = grantBean.getId();

				String userId = MainActivity.userId;
				String orgId = grantBean.getOrgId();
				LogUtil.log("AuthingActivity", "lockgrantId = " + lockgrantId);
				// 对参数进行签名
				Map<String, String> params = new HashMap<String, String>();
				params.put("lockgrantId", lockgrantId);
				params.put("userId", userId);
				params.put("orgId", orgId);
				params.put("deltype", "1");
				params.put("delreason", "");
				String sign = new RequestSigner(params,
						AppConfig.signKey)
						.sign();
				String url = AppConfig.apiBaseUrl + "/elock/grant/delete.do"
						+ "?lockgrantId=" + lockgrantId + "&userId=" + userId
						+ "&orgId=" + orgId + "&deltype=1&delreason=" + ""
						+ "&sign=" + sign;

				LogUtil.log("AuthingActivity", url);

				DialogHelper.showProgress(activity);

				JsonObjectRequest jsonRequest = new JsonObjectRequest(
						Request.Method.GET, url, null,
						new AuthingDeleteSuccessListener(this, lockgrantId, userId),
						new AuthingDeleteErrorListener(this));
				// One retry after AppConfig.timeoutMillis, with a backoff multiplier of 1.0 so the
				// retry waits the same timeout.
				jsonRequest
						.setRetryPolicy(new DefaultRetryPolicy(
								AppConfig.timeoutMillis, 1,
								1.0f));
				activity.requestQueue.add(jsonRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
