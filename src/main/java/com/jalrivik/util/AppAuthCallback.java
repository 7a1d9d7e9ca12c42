/*
 * Handles the response to an app authorization request. It closes the progress dialog, then on
 * code 200 reads params.appauth from the raw JSON and passes it to the host verifier's auth page;
 * on any other code it toasts the server message.
 */
package com.jalrivik.util;

import android.util.Log;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AppAuthCallback implements ResponseCallback{
	final IdentityVerifier host;

	AppAuthCallback(IdentityVerifier host) {
		this.host = host;
	}

	@Override
	public void onResult(String tag, BaseResponse response) {		
		DialogHelper.dismissProgress();
		if (response.code == 200) {
			try {
				Log.i("AuthSDKUtil", response.rawJson.toString());
				JSONObject params = response.rawJson
						.getJSONObject("params");
				String appAuth = params.getString("appauth");
				host.startAuthPage(appAuth);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.i("AuthSDKUtil", "false");
			ToastUtil.showToast(host.context,
					response.message);
		}
	}
}
