package com.jalrivik.parser;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.ReplyListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the users found by /friend/apply/queryUser.do (params.datas) into ChatUser entries in a
 * ReplyListResponse, with the field use of UserSummarySync: mobile in phone, userId in userId,
 * account in account, photourl in avatar and username in nickname. Users that fail to parse are
 * skipped.
 */
public class UserParser extends BaseParser {

	public UserParser() {
		super();
		result = new ReplyListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		ReplyListResponse resp = (ReplyListResponse) result;
		List<ChatUser> items = new ArrayList<ChatUser>();
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("datas")) {
				JSONArray datas = params.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					ChatUser item = parseUser(datas.getJSONObject(i));
					if (item != null)
						items.add(item);
				}
			}
		}
		resp.setItems(items);
	}

	private ChatUser parseUser(JSONObject obj) {
		try {
			ChatUser item = new ChatUser();
			item.setUserId(obj.getString("userId"));
			item.setAccount(obj.optString("account"));
			item.setPhone(obj.optString("mobile"));
			item.setAvatar(obj.optString("photourl"));
			item.setNickname(obj.optString("username"));
			return item;
		} catch (JSONException ex) {
			return null;
		}
	}
}
