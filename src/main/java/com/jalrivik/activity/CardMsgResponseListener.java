/*
 * Parses the card screen's Volley reply. Status 200 passes params.filePath to setFilePath; any
 * other status shows the server's message in a toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CardMsgResponseListener implements Response.Listener {

	final ECCardMsgActivity activity;
	
	CardMsgResponseListener(ECCardMsgActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Object response) {
		// Expects the request to deliver its body as a String; any other type fails this cast.
		parseResponse((String) response);
	}
	
	public void parseResponse(String response) {
		LogUtil.log("ECCardMsgActivity", response);
		// The dialog is closed before parsing, so malformed JSON still dismisses it and is only
		// printed.
		DialogHelper.dismissProgress();
		try {
			JSONObject object = new JSONObject(response);
			int statusCode = object.getInt("statusCode");
			if (statusCode == 200) {
				JSONObject json = object.getJSONObject("params");
				String imgurl = json.getString("filePath");
				activity.setFilePath(imgurl);
			} else {
				String message = object.getString("message");
				ToastUtils.showToast(activity, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
