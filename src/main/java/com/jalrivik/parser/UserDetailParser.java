package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResUserDetail;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses only the first element of params.datas as the contact.
 */
public class UserDetailParser extends ParserBase {
	public UserDetailParser() {
		mResponse = new ResUserDetail();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResUserDetail response = (ResUserDetail) mResponse;

		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("datas")) {
				// An empty datas array makes getJSONObject(0) throw. ParserBase.parse then stores
				// the exception message and the contact stays unset.
				response.setContact(getContactBean(params.getJSONArray("datas").getJSONObject(0)));
			}
		}
	}

	/**
	 * Any failure returns null, so the contact can be set to null. Unlike the search parser, this
	 * also reads usersign and certstatus.
	 */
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
			if (!jsonObject.isNull("photourl")){
				bean.setPhotourl(jsonObject.getString("photourl"));
			}
			if (!jsonObject.isNull("account")){
				bean.setAccount(jsonObject.getString("account"));
			}
			if (!jsonObject.isNull("usersign")){
				bean.setUserSign(jsonObject.getString("usersign"));
			}
			if (!jsonObject.isNull("mobile")){
				bean.setMobile(jsonObject.getString("mobile"));
			}
			if (!jsonObject.isNull("certstatus")){
				bean.setCertStatus(jsonObject.getInt("certstatus"));
			}
		} catch (Exception e) {
			bean = null;
		}
		return bean;
	}
}
