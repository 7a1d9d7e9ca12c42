/*
 * Builds a TagListResponse from a group-list reply. parseBody reads params.datas as an array and
 * converts each element with parseGroup into a ConfigEntry. It stores the non-null entries with
 * setGroupList, and it does not call the base parseBody.
 */
package com.jalrivik.parser;

import android.text.TextUtils;

import com.jalrivik.model.ConfigEntry;
import com.jalrivik.response.TagListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载群集合返回解析类
 */
public class GroupListHandler extends BaseParser {

	public GroupListHandler() {
		result = new TagListResponse();
	}

	@Override
	public void parseBody(JSONObject rootObject) throws JSONException {
		TagListResponse tagListResponse = (TagListResponse)result;

		if (!rootObject.isNull("params")) {
			JSONObject params = rootObject.getJSONObject("params");
			if(!params.isNull("datas")){
				List<ConfigEntry>  groupList = new ArrayList<ConfigEntry>();
				// datas must be an array here; any other JSON value throws JSONException out of
				// parseBody.
				JSONArray datas = params.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					ConfigEntry group = parseGroup(datas.getJSONObject(i));
					// Elements that parseGroup rejects are dropped, so the list can be shorter
					// than datas.
					if(group != null){
						groupList.add(group);
					}
					
				}
				tagListResponse.setGroupList(groupList);
			}
		}
	}
	
	/**
	 * Maps id to name, groupname to value and groupdesc to key; any exception yields null.
	 */
	private ConfigEntry parseGroup(JSONObject data){
		ConfigEntry configRet = null;
		try {
			configRet = new ConfigEntry();
			
			if(!data.isNull("id")){
				configRet.setName(data.getString("id"));
			}
			
			if(!data.isNull("groupname")){
				configRet.setValue(data.getString("groupname"));
			}
			
			if(!data.isNull("groupdesc")){
				configRet.setKey(data.getString("groupdesc"));
			}
			if(!data.isNull("memberaccounts")){
				String memberaccountsVal = data.getString("memberaccounts").toString();
				if(!TextUtils.isEmpty(memberaccountsVal)){
					// A member string such as "a,b,c" becomes three items, and split drops
					// trailing empty parts, so "a,b," gives two. An empty string leaves items
					// unset.
					configRet.setItems(memberaccountsVal.split(","));
				}
				
			}

		}catch(Exception ex){
			configRet = null;
		}
		return configRet;
	}

}
