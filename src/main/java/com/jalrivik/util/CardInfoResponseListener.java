/*
 * Parses a Volley JSON response about a card holder and shows a CardInfoDialog built from a string
 * map. When statusCode is not 200, it shows the server's message as a toast instead. The progress
 * dialog is dismissed before parsing. A CardInfoDialogListener receives the dialog's actions and
 * reads context and realName back from this listener.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.ui.CardInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CardInfoResponseListener implements Response.Listener<JSONObject> {
final Context context;
final int isShow;
final String realName;

CardInfoResponseListener(int isShow, Context context, String realName) {
	this.isShow = isShow;
	this.context = context;
	this.realName = realName;
	}
	
@Override
public void onResponse(JSONObject response) {
	handleCardInfo(response);
	}
	
	public void handleCardInfo(JSONObject response) {
		String headIcon;
		LogUtil.log("HeadInfoUtil", response.toString());
		DialogHelper.dismissProgress();
	try {
		int statusCode = response.getInt("statusCode");
		if (statusCode == 200) {
			JSONObject params = response.getJSONObject("params");
			JSONObject data = params.getJSONObject("data");
		// headicon is the attachments URL plus the unquoted cardimg only when StringUtils accepts
		// cardimg as valid; otherwise it stays an empty string.
		if (StringUtils.isValidString(data.getString("cardimg")))
			headIcon = AppConfig.attachmentsUrl + StringUtils.stripQuotes(data.getString("cardimg"));
		else
			headIcon = "";
		final String mobile = data.getString("mobile");
		final String certType = data.getString("certtype");
		int certStatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
		
		LogUtil.log("HeadInfoUtil", headIcon);
		Map<String, String> map = new HashMap<>();
		map.put("headicon", headIcon);
		// The dialog's username entry takes the true name here, and sex is fixed to "1" below
		// rather than read from the response.
		map.put("username", data.getString("truename"));
		map.put("etnum", data.getString("account"));
		map.put("mobile", mobile);
		map.put("certstatus", String.valueOf(certStatus));
		map.put("isShow", String.valueOf(isShow));
		map.put("sex", "1");
		CardInfoDialogListener dialogListener = new CardInfoDialogListener(this, mobile, certType);
		new CardInfoDialog(context, dialogListener, R.style.auth_dialog, map).show();
			}
		else {
			String message = response.getString("message");
			ToastUtils.showToast(context, message);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
