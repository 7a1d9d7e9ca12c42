/*
 * Reads one page of a friend list from params: the lastPage flag, the totalElements count, and the
 * datas array, which becomes ChatUser objects on a UserListResponse. Unlike EcListHandler, it does
 * not call the base parseBody.
 */
package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.UserListResponse;

/**
 * 好友分页列表解析器
 */
public class FriendPageHandler extends BaseParser {

	public FriendPageHandler() {
		result = new UserListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		UserListResponse result = (UserListResponse) this.result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			// 取是否是最后一页
			if (!params.isNull("lastPage")) {
				result.setLastPage(params.getBoolean("lastPage"));
			}
			// 取总记录数
			if (!params.isNull("totalElements")) {
				result.setCount(params.getInt("totalElements"));
			}
			// Without datas, setItems is not called at all; with an empty array, it receives an
			// empty list.
			if (!params.isNull("datas")) {
				// 取列表
				List<ChatUser> friends = new ArrayList<ChatUser>();
				JSONArray array = params.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws for an element that is not an object, which aborts the
					// whole page. A failure inside parseFriend only drops that one entry.
					ChatUser friend = parseFriend(array.getJSONObject(i));
					if (friend != null) {
						friends.add(friend);
					}
				}

				// 设置列表
				result.setItems(friends);
			}
		}
	}

	/**
	 * 解析好友
	 */
	private ChatUser parseFriend(JSONObject json) {
		ChatUser friend = null;
		try {
			// Fields are stored as userid in userId, friend in account, photourl in avatar, and
			// username in nickname. Any exception makes the entry null so the caller skips it.
			friend = new ChatUser();
			if (!json.isNull("userid")) {
				friend.setUserId(json.getString("userid"));
			}
			if (!json.isNull("friend")) {
				friend.setAccount(json.getString("friend"));
			}
			if (!json.isNull("photourl")) {
				friend.setAvatar(json.getString("photourl"));
			}
			if (!json.isNull("username")) {
				friend.setNickname(json.getString("username"));
			}
		} catch (Exception e) {
			friend = null;
		}

		return friend;
	}
}
