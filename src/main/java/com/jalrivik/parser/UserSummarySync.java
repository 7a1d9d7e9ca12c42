/*
 * Builds chat users from a summary response: parseBody hands each element of params.datas to
 * parseUserSummary and keeps only the non-null results, so a malformed entry is dropped rather
 * than failing the whole list.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.UserListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses user summaries into ChatUser items in a UserListResponse. The list is replaced only when
 * datas is present.
 */
public class UserSummarySync extends BaseParser {

	public UserSummarySync() {
		super();
		result = new UserListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		UserListResponse resp = (UserListResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("datas")) {
				List<ChatUser> items = new ArrayList<ChatUser>();
				JSONArray datas = params.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					ChatUser item = parseUserSummary(datas.getJSONObject(i));
					if (item != null)
						items.add(item);
				}
				resp.setList(items);
			}
		}
	}

	/**
	 * Maps mobile to phone, userid to user id, account to account, photourl to avatar and username
	 * to nickname. userstate becomes the score, defaulting to 1 when absent or null. Any
	 * exception, such as a non-integer userstate, yields null.
	 */
	private ChatUser parseUserSummary(JSONObject obj) {
		ChatUser item = null;
		try {
			item = new ChatUser();
			if (!obj.isNull("mobile")) {
				item.setPhone(obj.getString("mobile"));
			}
			if (!obj.isNull("userid")) {
				item.setUserId(obj.getString("userid"));
			}
			if (!obj.isNull("account")) {
				item.setAccount(obj.getString("account"));
			}
			if (!obj.isNull("photourl")) {
				item.setAvatar(obj.getString("photourl"));
			}
			if (!obj.isNull("username")) {
				item.setNickname(obj.getString("username"));
			}
			if (!obj.isNull("userstate")) {
				item.setScore(obj.getInt("userstate"));
			}else{
				item.setScore(1);
			}
		} catch (Exception ex) {
			item = null;
		}
		return item;
	}

}
