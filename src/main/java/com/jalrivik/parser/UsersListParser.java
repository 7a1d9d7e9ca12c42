/*
 * Builds a ResUsersList of grant holders from the params.lockgrant array of a status-200 reply.
 * Here lockgrant is itself an array, not an object wrapping content as in UnAuthPepsParser.
 * parseResult skips the base version, so the raw JSON isn't stored. getContactBean maps each
 * object to a ContactBean and returns null on any Exception, so the loop leaves that entry out.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResUsersList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 授权人列表解析 */
public class UsersListParser extends ParserBase{
	public UsersListParser(){
		mResponse = new ResUsersList();
	}
	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResUsersList response = (ResUsersList) mResponse;
		
		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("lockgrant")) {
				ContactBean bean;
				List<ContactBean> contacts = new ArrayList<ContactBean>();
				JSONArray array = params.getJSONArray("lockgrant");
				for (int i = 0, len = array.length(); i < len; i++){
					bean = getContactBean(array.getJSONObject(i));
					if (bean != null){
						contacts.add(bean);
					}
				}
				// An empty array sets an empty list, while a missing lockgrant leaves the list
				// unset.
				response.setUsers(contacts);
			}
		}
	}
	
	private ContactBean getContactBean(JSONObject jsonObject) {
		ContactBean bean = null;
		try {
			bean = new ContactBean();
			if (!jsonObject.isNull("userId")) {
				bean.setUserid(jsonObject.getString("userId"));
			}
			if (!jsonObject.isNull("username")){
				bean.setUsername(jsonObject.getString("username"));
			}
			if (!jsonObject.isNull("userimage")){
				// Keys are renamed on the way in: userimage feeds photourl and useretcode feeds
				// account.
				bean.setPhotourl(jsonObject.getString("userimage"));
			}
			if (!jsonObject.isNull("useretcode")){
				bean.setAccount(jsonObject.getString("useretcode"));
			}
			if (!jsonObject.isNull("lockpackagename")){
				bean.setLockPackageName(jsonObject.getString("lockpackagename"));
			}
			if (!jsonObject.isNull("roomname")){
				bean.setRoomName(jsonObject.getString("roomname"));
			}

		} catch (Exception e) {
			bean = null;
		}
		return bean;
	}
}
