/*
 * Turns a Volley JSON response with a user's details into a shown PeopleInfoDialog. When
 * statusCode is not 200, it shows a toast with the server's message instead. The progress dialog
 * is dismissed before any parsing, so it closes whether the response succeeds, fails or cannot be
 * parsed. Fields from params.data are copied into a string map that the dialog reads. The dialog's
 * actions go to an AuthDetailDialogListener, which keeps a reference back to this listener for its
 * context and realName.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.model.RealNameInfo;
import com.jalrivik.ui.PeopleInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthDetailResponseListener implements Response.Listener<JSONObject> {			//认证状态弹出对话框
final Context context;
final int isShow;
final String realName;

AuthDetailResponseListener(int isShow, Context context, String realName) {
	this.isShow = isShow;
	this.context = context;
	this.realName = realName;
	}
@Override
public void onResponse(JSONObject response) {
	handleAuthDetail(response);
	}
	
	public void handleAuthDetail(JSONObject response) {
		LogUtil.log("HeadInfoUtil", response.toString());
		DialogHelper.dismissProgress();
		try {
		int statusCode = response.getInt("statusCode");
		if (statusCode == 200) {
		JSONObject params = response.getJSONObject("params");
		JSONObject data = params.getJSONObject("data");
		// The photo path has its quotes stripped by StringUtils and is prefixed with
		// AppConfig.attachmentsUrl to form the icon address.
		String headIcon = AppConfig.attachmentsUrl + StringUtils.stripQuotes(data.getString("photourl"));
		final String mobile = data.getString("mobile");
		final String cardNo = data.getString("cardno");
		final String trueName = data.getString("truename");
		final String cardUrl1 = data.getString("cardurl1");
		final String cardUrl2 = data.getString("cardurl2");
		final String cardUrl3 = data.getString("cardurl3");
		final String certReqTime = data.getString("certreqtime");
		final String certAprTime = data.getString("certaprtime");
		
		// certstatus is read as a raw object and converted to an int, with 0 passed to
		// StringUtils.objToIntOrDefault as the default.
		int certStatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
		final String isFollow = data.getString("isfollow");
		new RealNameInfo(cardNo, trueName, cardUrl1, cardUrl2, cardUrl3, certReqTime, certAprTime, certStatus);
		
		LogUtil.log("HeadInfoUtil", headIcon);
		Map<String, String> map = new HashMap<>();
		map.put("headicon", headIcon);
		map.put("username", data.getString("username"));
		map.put("etnum", data.getString("account"));
		map.put("usersign", data.getString("usersign"));	//用户签名
		map.put("mobile", mobile);
		map.put("certstatus", String.valueOf(certStatus));
		// isShow from the constructor reaches the dialog only as this text entry.
		map.put("isShow", String.valueOf(isShow));
		map.put("sex", data.getString("sex"));	//性别
		map.put("isfollow", isFollow);
		AuthDetailDialogListener dialogListener = new AuthDetailDialogListener(this, mobile, isFollow);
		new PeopleInfoDialog(context, dialogListener, R.style.auth_dialog, map).show();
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
