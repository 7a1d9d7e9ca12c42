/*
 * Reads one user's details from the first element of params.datas into a SingleUserResponse. It
 * works against BaseParser rather than ParserBase: it overrides parseBody and installs its
 * response in result from the constructor so parseBody can cast it. getContactBean copies the keys
 * that are present onto a ChatUser under other names: username to nickname, photourl to avatar,
 * usersign to signature, mobile to phone and certstatus to authStatus. It returns null on any
 * Exception.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.SingleUserResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailParser extends BaseParser {
	public UserDetailParser() {
		result = new SingleUserResponse();
	}

	@Override
	public void parseBody(JSONObject jsonObject) throws JSONException {
		SingleUserResponse response = (SingleUserResponse) result;

		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("datas")) {
				// An empty datas array makes getJSONObject(0) throw. BaseParser.parse then stores
				// the exception message and the user stays unset.
				response.setUser(getContactBean(params.getJSONArray("datas").getJSONObject(0)));
			}
		}
	}

	private ChatUser getContactBean(JSONObject jsonObject) {
		ChatUser bean = null;
		try {
			bean = new ChatUser();
			if (!jsonObject.isNull("userId")) {
				bean.setUserId(jsonObject.getString("userId"));
			}
			if (!jsonObject.isNull("username")){
				bean.setNickname(jsonObject.getString("username"));
			}
			if (!jsonObject.isNull("photourl")){
				bean.setAvatar(jsonObject.getString("photourl"));
			}
			if (!jsonObject.isNull("account")){
				bean.setAccount(jsonObject.getString("account"));
			}
			if (!jsonObject.isNull("usersign")){
				bean.setSignature(jsonObject.getString("usersign"));
			}
			if (!jsonObject.isNull("mobile")){
				bean.setPhone(jsonObject.getString("mobile"));
			}
			if (!jsonObject.isNull("certstatus")){
				bean.setAuthStatus(jsonObject.getInt("certstatus"));
			}
		} catch (Exception e) {
			// A failed read yields null, and parseBody passes that straight to setUser, so the
			// response can carry a null user.
			bean = null;
		}
		return bean;
	}
}
