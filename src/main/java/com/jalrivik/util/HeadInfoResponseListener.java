/*
 * Holds the request context, ids and CsInfo so that CsUserInfoDialogListener can read them back
 * once the dialog is shown. The progress dialog is dismissed before parsing, and statusCode 200 is
 * the only status that reaches the dialog.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.model.CsInfo;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.PeopleInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the people-info dialog from a user-info response and fills the given UserInfo in place.
 * The dialog's actions go to CsUserInfoDialogListener.
 */
class HeadInfoResponseListener implements Response.Listener<JSONObject> {
final UserInfoRequester requester;
/**
 * grantId and lockGrantId are only stored here; the dialog listener uses grantId to open a chat
 * and lockGrantId for the follow record.
 */
final String grantId;
final int isShow;
final String lockGrantId;
final UserInfo userInfo;
final String userId;
final CsInfo csInfo;
final Context context;
HeadInfoResponseListener(UserInfoRequester requester, 
		UserInfo userInfo, String userId, int isShow, 
		Context context, CsInfo csInfo, String grantId, String lockGrantId) {
	this.requester = requester;
	this.userInfo = userInfo;
	this.userId = userId;
	this.isShow = isShow;
	this.context = context;
	this.csInfo = csInfo;
	this.grantId = grantId;
	this.lockGrantId = lockGrantId;
}
@Override
public void onResponse(JSONObject response) {
	handleHeadInfo(response);
}
	
	public void handleHeadInfo(JSONObject response) {
		String headIcon;
		LogUtil.log("HeadInfoUtil", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {
				JSONObject params = response.getJSONObject("params");
				JSONObject data = params.getJSONObject("data");
				headIcon = AppConfig.attachmentsUrl + StringUtils.stripQuotes(data.getString("photourl"));
				final String mobile = data.getString("mobile");
				final String certType;
				
				
				int certStatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
				final String isFollow = data.getString("isfollow");
				final String account = data.getString("account");
				
				
				// isNull is true for both a missing and a JSON-null certtype, and either case
				// defaults to "111", the value CardInfoDialogListener treats as the
				// RealNameActivity case.
				if (!data.isNull("certtype"))
					certType = data.getString("certtype");
				else
					certType = "111";
				
				// The caller's UserInfo is updated before the dialog is built, so chat and
				// follow-record actions see these values; photoUrl is stored raw, without the
				// attachments prefix.
				userInfo.setUserId(userId);
				userInfo.setCertStatus(certStatus);
				userInfo.setCertType(certType);
				userInfo.setPhotoUrl(data.getString("photourl"));
				userInfo.setMobile(mobile);
				userInfo.setAccount(account);
				LogUtil.log("HeadInfoUtil", headIcon);
				Map<String, String> map = new HashMap<>();
				map.put("headicon", headIcon);
				map.put("username", data.getString("username"));
				map.put("etnum", data.getString("account"));
				map.put("usersign", data.getString("usersign"));
				map.put("mobile", mobile);
				map.put("certstatus", String.valueOf(certStatus));
				map.put("isShow", String.valueOf(isShow));
				map.put("sex", data.getString("sex"));
				map.put("isfollow", isFollow);
				// userstate is fixed to "2" and cs is set to an empty string rather than read from
				// the response.
				map.put("userstate", "2");
				map.put("cs", "");
				// isFollow from the response is handed to the dialog listener, which passes it on
				// to toggleCsFollow.
				CsUserInfoDialogListener dialogListener = new CsUserInfoDialogListener(this, mobile, isFollow);
				new PeopleInfoDialog(context, dialogListener, R.style.auth_dialog, map).show();
				} else {
				// Any status other than 200 shows the server's message. A JSONException shows a
				// parse-failure toast.
				String message = response.getString("message");
				ToastUtils.showToast(context, message);
			}
			}catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(context, "用户信息解析失败");
		}
	}
	
}
