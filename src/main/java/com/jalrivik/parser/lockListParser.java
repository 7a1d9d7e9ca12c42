/*
 * Builds a ResLockList from a reply. After the base parse, each element of "params.datas" becomes
 * a LockInfoBean through getLockInfoBean, in array order, and the resulting list is stored on the
 * response.
 */
package com.jalrivik.parser;

import com.jalrivik.model.LockInfoBean;
import com.jalrivik.response.ResLockList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lockListParser extends ParserBase {
	public lockListParser(){
		this.mResponse = new ResLockList();
	}

	@SuppressWarnings("unused")
	@Override
	public void parseResult(JSONObject json)
			throws JSONException, UnsupportedEncodingException {
		super.parseResult(json);
		ResLockList response = (ResLockList) mResponse;

		if(!json.isNull("params")) {
			JSONObject obj = null;
			obj = json.getJSONObject("params");

			ArrayList<LockInfoBean> rawContent = new ArrayList<LockInfoBean>();

			// Without "datas", setContent is never called; an empty array still sets an empty
			// list.
			if(!obj.isNull("datas")) {
				JSONArray contentArr = obj.getJSONArray("datas");
				for(int i =0;i<contentArr.length();i++) {
					JSONObject contentObj = contentArr.getJSONObject(i);
					rawContent.add(getLockInfoBean(contentObj));
				}

				response.setContent(rawContent);
			} 
		} 
	}
	/**
	 * Copies id, name, uniqueIdentiy and uuid when present. A JSONException, such as one from a
	 * non-numeric effecttime, makes it return null, and the loop still adds that null.
	 */
	private LockInfoBean getLockInfoBean(JSONObject obj) {
		LockInfoBean baseContent = null;
		try {
			baseContent = new LockInfoBean();
			if(!obj.isNull("lockid"))
				baseContent.setId(obj.getString("lockid"));
			if(!obj.isNull("name"))
				baseContent.setName(obj.getString("name"));
			if(!obj.isNull("uniqueIdentiy"))
				baseContent.setUniqueIdentiy(obj.getString("uniqueIdentiy"));
			if(!obj.isNull("uuid"))
				baseContent.setUuid(obj.getString("uuid"));
			// A missing or null effecttime is stored as 0.
			if(!obj.isNull("effecttime"))
				baseContent.setEffecttime(obj.getInt("effecttime"));
			else{
				baseContent.setEffecttime(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			baseContent = null;
		}
		return baseContent;
	}

}
