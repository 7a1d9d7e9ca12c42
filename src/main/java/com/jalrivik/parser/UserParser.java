package com.jalrivik.parser;

import com.jalrivik.model.UserInfo2;
import com.jalrivik.response.ReplyListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the users found by /friend/apply/queryUser.do (params.datas) into UserInfo2 entries in a
 * ReplyListResponse, with the field use of UserSummarySync: mobile in email, userId in name,
 * account in city, photourl in address and username in zipcode. Users that fail to parse are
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
		List<UserInfo2> items = new ArrayList<UserInfo2>();
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("datas")) {
				JSONArray datas = params.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					UserInfo2 item = parseUser(datas.getJSONObject(i));
					if (item != null)
						items.add(item);
				}
			}
		}
		resp.setItems(items);
	}

	private UserInfo2 parseUser(JSONObject obj) {
		try {
			UserInfo2 item = new UserInfo2();
			item.setName(obj.getString("userId"));
			item.setCity(obj.optString("account"));
			item.setEmail(obj.optString("mobile"));
			item.setAddress(obj.optString("photourl"));
			item.setZipcode(obj.optString("username"));
			return item;
		} catch (JSONException ex) {
			return null;
		}
	}
}
