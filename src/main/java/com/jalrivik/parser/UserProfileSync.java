/*
 * Parses the signed-in user's profile into a UserProfile held in a SummaryResponse, after the base
 * parser's parseBody runs. parseBody reads the login random code from params, builds the profile
 * from params.data through parseUserProfile and stores that code in the profile's remark.
 */
package com.jalrivik.parser;

import com.jalrivik.model.UserProfile;
import com.jalrivik.response.SummaryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileSync extends BaseParser {
	
	public UserProfileSync() {
		super();
		result = new SummaryResponse();
	}
	
	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		SummaryResponse resp = (SummaryResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			// __loginRandomcode is required whenever params is present. If it is missing,
			// getString throws and parseBody fails before any profile is parsed.
			String loginRandomCode = params.getString("__loginRandomcode");
			if (!params.isNull("data")) {
				UserProfile item = parseUserProfile(params.getJSONObject("data"));
				if (item != null) {
					item.setRemark(loginRandomCode);
				}
				// A profile that failed to parse is still stored, as null, replacing any earlier
				// one.
				resp.setUserProfile(item);
			}
		}
	}

	/**
	 * Server keys go into UserProfile fields chosen here, such as topicname to avatar, photourl to
	 * district and mobile to zip code. A JSONException on any typed read, such as a non-integer
	 * sex or grantcount, returns null.
	 */
	private UserProfile parseUserProfile(JSONObject obj) {
		UserProfile userProfile = null;
		try{
			userProfile = new UserProfile();
			if (!obj.isNull("id")) {
				userProfile.setName(obj.getString("id"));
			}
			if (!obj.isNull("topicname")) {
				userProfile.setAvatar(obj.getString("topicname"));
			}
			if (!obj.isNull("username")) {
				userProfile.setMobile(obj.getString("username"));
			}
			if (!obj.isNull("sex")) {
				userProfile.setGender(obj.getInt("sex"));
			}
			if (!obj.isNull("city")) {
				userProfile.setEmail(obj.getString("city"));
			}
			if (!obj.isNull("birthday")) {
				userProfile.setAddress(obj.getString("birthday"));
			}
			if (!obj.isNull("address")) {
				userProfile.setCity(obj.getString("address"));
			}
			if (!obj.isNull("usersign")) {
				userProfile.setProvince(obj.getString("usersign"));
			}
			if (!obj.isNull("photourl")) {
				userProfile.setDistrict(obj.getString("photourl"));
			}
			if (!obj.isNull("account")) {
				userProfile.setStreet(obj.getString("account"));
			}
			if (!obj.isNull("mobile")) {
				userProfile.setZipCode(obj.getString("mobile"));
			}
			if (!obj.isNull("userlocknine")) {
				userProfile.setBank(obj.getString("userlocknine"));
			}
			if (!obj.isNull("userlockpwd")) {
				userProfile.setAccount(obj.getString("userlockpwd"));
			}
			if (!obj.isNull("simcardno")) {
				userProfile.setHolder(obj.getString("simcardno"));
			}
			if (!obj.isNull("grantcount")) {
				userProfile.setAge(obj.getInt("grantcount"));
			}
			// a missing cert status, or status 4, is stored as 0
			if (!obj.isNull("certstatus")) {
				// For example, certstatus 2 gives level 2, while 4 first sets 4 and then
				// overwrites it with 0.
				userProfile.setLevel(obj.getInt("certstatus"));
				if(obj.getInt("certstatus") == 4){
					userProfile.setLevel(0);
				}
			}else{
				userProfile.setLevel(0);
			}
			if (!obj.isNull("truename")) {
				userProfile.setSignature(obj.getString("truename"));
			}
			if (!obj.isNull("certtype")) {
				userProfile.setBio(obj.getString("certtype"));
			}
		}catch (JSONException e) {
			e.printStackTrace();
			userProfile = null;
		}
		return userProfile;
	}

}
