/*
 * Parses friend-request records into CardInfo objects and stores them as the list of an
 * AddressListResponse. parseBody reads params.datas, passes each entry to parseFriendRequest and
 * skips entries that come back null; without datas the list is not touched.
 */
package com.jalrivik.parser;

import com.jalrivik.model.CardInfo;
import com.jalrivik.response.AddressListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestSync extends BaseParser {
	
	public FriendRequestSync() {
		super();
		result = new AddressListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		AddressListResponse resp = (AddressListResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if(!params.isNull("datas")){
				List<CardInfo> items  = new ArrayList<CardInfo>();
				JSONArray datas = params.getJSONArray("datas");
				for(int i=0;i<datas.length();i++){
					CardInfo item = parseFriendRequest(datas.getJSONObject(i));
					if(item !=null)
					items.add(item);
				}
				resp.setList(items);
			}
		}
	}
	
	/**
	 * Each request key goes into a CardInfo field chosen here: id to card number, friend to owner,
	 * photourl to email, username to phone, remark to bank, createTime to name, approvestate to
	 * type and opposite to level. Any exception, such as a non-integer approvestate, makes the
	 * whole entry null.
	 */
	private CardInfo parseFriendRequest(JSONObject obj){
		CardInfo addressItem = null;
		try{
			addressItem = new CardInfo();
			if (!obj.isNull("id")) {
				addressItem.setCardNo(obj.getString("id"));
			}
			if (!obj.isNull("friend")) {
				addressItem.setOwner(obj.getString("friend"));
			}
			if (!obj.isNull("photourl")) {
				addressItem.setEmail(obj.getString("photourl"));
			}
			if (!obj.isNull("username")) {
				addressItem.setPhone(obj.getString("username"));
			}
			if (!obj.isNull("remark")) {
				addressItem.setBank(obj.getString("remark"));
			}
			if (!obj.isNull("createTime")) {
				addressItem.setName(obj.getString("createTime"));
			}
			if (!obj.isNull("approvestate")) {
				addressItem.setType(obj.getInt("approvestate"));
			}
			if (!obj.isNull("opposite")) {
				addressItem.setLevel(obj.getInt("opposite"));
			}
		}catch(Exception ex){
			addressItem = null;
		}
		return addressItem;
	}

}
