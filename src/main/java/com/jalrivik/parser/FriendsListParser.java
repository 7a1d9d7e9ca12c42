/*
 * Fills a ResFriendsList from params: a lastPage flag, a totalElements count, and the datas array
 * with each element mapped to a ContactBean. Unlike the face parsers, parseResult does not call
 * the base parseResult.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResFriendsList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListParser extends ParserBase{

	
	public FriendsListParser(){
		mResponse  = new ResFriendsList();
	}
	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		ResFriendsList res = (ResFriendsList) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			if(!content.isNull("lastPage")){
				res.setLastPage(content.getBoolean("lastPage"));
			}
			if(!content.isNull("totalElements")){
				res.setTotalElements(content.getInt("totalElements"));
			}
			if(!content.isNull("datas")){
				List<ContactBean> beans = new ArrayList<ContactBean>();
				JSONArray array = content.getJSONArray("datas");
				for(int i = 0 ;i<array.length();i++){
					ContactBean c = getContactBean(array.getJSONObject(i));
					// getContactBean returns null on any exception, and such elements are dropped,
					// so the list can be shorter than datas.
					if(c!=null){
						beans.add(c);
					}
				}
				res.setContent(beans);
			}
			
		}
	}
	
	
	private ContactBean getContactBean(JSONObject obj) {
		ContactBean ct = null;
		try {
			ct = new ContactBean();
			if(!obj.isNull("userid")){
				ct.setUserid(obj.getString("userid"));
			}
			if(!obj.isNull("friend")){
				// The friend key is stored as the contact's account.
				ct.setAccount(obj.getString("friend"));
			}
			if(!obj.isNull("photourl")){
				ct.setPhotourl(obj.getString("photourl"));
			}
			if(!obj.isNull("username")){
				ct.setUsername(obj.getString("username"));
			}
		} catch (Exception e) {
			return null;
		}
		return ct;
	}
	
	
}
