/*
 * Converts the params.lockgrant array into a FriendListResponse of ChatUser entries. parseBody
 * iterates the array and keeps each element that parseUser could convert. parseUser maps the grant
 * keys onto ChatUser fields and returns null on any exception.
 */
package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.FriendListResponse;

public class UserGrantListParser extends BaseParser {

	public UserGrantListParser() {
		result = new FriendListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		FriendListResponse response = (FriendListResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			if (!jParams.isNull("lockgrant")) {
				List<ChatUser> list = new ArrayList<ChatUser>();
				JSONArray jArray = jParams.getJSONArray("lockgrant");
				for( int i = 0; i < jArray.length(); i ++ ) {
					ChatUser friend = parseUser(jArray.getJSONObject(i));
					if( friend != null ) {
						list.add(friend);
					}
				}
				
				// Called only when lockgrant exists, so an absent array leaves the response items
				// as they were. An empty array yields an empty list.
				response.setItems(list);
			}
		}
	}

	private ChatUser parseUser(JSONObject json) {
		ChatUser user = null;
		try {
			user = new ChatUser();

			// Same userId and nickname mapping as UserDetailParser; lockpackagename goes into
			// lockPackageName and roomname into roomName.
			if( !json.isNull("userId") ) {
				user.setUserId(json.getString("userId"));
			}
			if( !json.isNull("username") ) {
				user.setNickname(json.getString("username"));
			}
			if( !json.isNull("userimage") ) {
				user.setAvatar(json.getString("userimage"));
			}
			// The account comes from useretcode, not from useraccount, which this parser never
			// reads.
			if( !json.isNull("useretcode") ) {
				user.setAccount(json.getString("useretcode"));
			}
			if( !json.isNull("lockpackagename") ) {
				user.setLockPackageName(json.getString("lockpackagename"));
			}
			if( !json.isNull("roomname") ) {
				user.setRoomName(json.getString("roomname"));
			}
			

		} catch (Exception e) {
			user = null;
		}
		
		return user;
	}

}
