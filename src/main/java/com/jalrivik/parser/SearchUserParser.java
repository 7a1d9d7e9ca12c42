/*
 * Collects search results from params.datas in a status-200 reply into a ResSearchUser contact
 * list. parseResult casts the ResSearchUser installed by the constructor. It doesn't call the base
 * parseResult, so the raw JSON is not kept. getContactBean maps each array object to a ContactBean
 * and returns null on any Exception, and parseResult skips those nulls.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResSearchUser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserParser extends ParserBase{
	public SearchUserParser(){
		mResponse = new ResSearchUser();
	}
	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResSearchUser response = (ResSearchUser) mResponse;
		
		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("datas")) {
				ContactBean bean;
				List<ContactBean> contacts = new ArrayList<ContactBean>();
				// datas is read as an array directly under params. A non-object element makes
				// getJSONObject throw out of parseResult, and ParserBase.parse then fails the
				// whole reply.
				JSONArray array = params.getJSONArray("datas");
				for (int i = 0, len = array.length(); i < len; i++){
					bean = getContactBean(array.getJSONObject(i));
					if (bean != null){
						contacts.add(bean);
					}
				}
				response.setContacts(contacts);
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
			if (!jsonObject.isNull("account")) {
				bean.setAccount(jsonObject.getString("account"));
			}
			if (!jsonObject.isNull("photourl")){
				bean.setPhotourl(jsonObject.getString("photourl"));
			}

			if (!jsonObject.isNull("username")){
				bean.setUsername(jsonObject.getString("username"));
			}
			if (!jsonObject.isNull("mobile")){
				bean.setMobile(jsonObject.getString("mobile"));
			}
		} catch (Exception e) {
			bean = null;
		}
		return bean;
	}
}
