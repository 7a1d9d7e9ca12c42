/*
 * Parses a Volley JSON user-info response and shows a PeopleInfoDialog from which a chat can be
 * started. When statusCode is not 200, it shows the server's message as a toast instead. The
 * progress dialog is dismissed first. The requester supplies the context, and a
 * ChatInfoDialogListener built with the response's mobile and account handles the dialog's
 * actions.
 */
package com.jalrivik.util;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.ui.PeopleInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChatInfoResponseListener implements Response.Listener<JSONObject> {
final UserInfoRequester requester;
final int isShow;
final String userId;
ChatInfoResponseListener(UserInfoRequester requester, int isShow, String userId) {
this.requester = requester;
this.isShow = isShow;
this.userId = userId;
}

@Override
public void onResponse(JSONObject response) {
handleChatInfo(response);
}

public void handleChatInfo(JSONObject response) {
LogUtil.log("HeadInfoUtil", response.toString());
DialogHelper.dismissProgress();
try {
int statusCode = response.getInt("statusCode");
if (statusCode == 200) {
JSONObject params = response.getJSONObject("params");
JSONObject data = params.getJSONObject("data");
// The icon address is AppConfig.attachmentsUrl followed by photourl with its quotes stripped.
String headIcon = AppConfig.attachmentsUrl+ StringUtils.stripQuotes(data.getString("photourl"));
final String mobile = data.getString("mobile");
int certStatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
String account = data.getString("account");
LogUtil.log("HeadInfoUtil", headIcon);
Map<String, String> map = new HashMap<>();
map.put("headicon", headIcon);
map.put("username", data.getString("username"));
map.put("etnum", account);
map.put("usersign", data.getString("usersign"));
map.put("mobile", mobile);
map.put("certstatus", String.valueOf(certStatus));
map.put("isShow", String.valueOf(isShow));
map.put("sex", data.getString("sex"));
// Unlike the auth-detail map, this one carries userstate and has no isfollow entry.
map.put("userstate", data.getString("userstate"));	
ChatInfoDialogListener dialogListener = new ChatInfoDialogListener(this, mobile, account);
new PeopleInfoDialog(requester.context, dialogListener, R.style.auth_dialog, map).show();
} else {
String message = response.getString("message");
ToastUtils.showToast(requester.context, message);
}
} catch (JSONException e) {
e.printStackTrace();
// A parse failure, such as a missing key, prints the trace and also tells the user that the user
// info could not be parsed.
ToastUtils.showToast(requester.context, "用户信息解析失败");
}
}
}
