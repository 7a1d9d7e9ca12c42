package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.UserInfo2;
import com.jalrivik.response.FriendListResponse;

/**
 * Reads params.lockgrant as a plain array, with no content wrapper, into a FriendListResponse.
 */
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
				List<UserInfo2> list = new ArrayList<UserInfo2>();
				JSONArray jArray = jParams.getJSONArray("lockgrant");
				for( int i = 0; i < jArray.length(); i ++ ) {
					// A user that fails to parse comes back null and is left out of the list.
					UserInfo2 friend = parseUser(jArray.getJSONObject(i));
					if( friend != null ) {
						list.add(friend);
					}
				}
				
				// Set whenever lockgrant is present; an empty array gives an empty list.
				response.setItems(list);
			}
		}
	}

	private UserInfo2 parseUser(JSONObject json) {
		UserInfo2 user = null;
		try {
			user = new UserInfo2();

			// Same name and zipcode mapping as UserDetailParser; lockpackagename goes into website
			// and roomname into title.
			if( !json.isNull("userId") ) {
				user.setName(json.getString("userId"));
			}
			if( !json.isNull("username") ) {
				user.setZipcode(json.getString("username"));
			}
			if( !json.isNull("userimage") ) {
				user.setAddress(json.getString("userimage"));
			}
			if( !json.isNull("useretcode") ) {
				user.setCity(json.getString("useretcode"));
			}
			if( !json.isNull("lockpackagename") ) {
				user.setWebsite(json.getString("lockpackagename"));
			}
			if( !json.isNull("roomname") ) {
				user.setTitle(json.getString("roomname"));
			}
			

		} catch (Exception e) {
			user = null;
		}
		
		return user;
	}

}
