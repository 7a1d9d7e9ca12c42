/*
 * Reads one group's details from params.data into the ResGroupDetail set by the constructor.
 * Scalar fields are copied when present and not JSON null, and the members array becomes a list of
 * ContactBeans. parseResult does not call the base parseResult.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResGroupDetail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailParser extends ParserBase {

	public GroupDetailParser(){
		mResponse =new ResGroupDetail();
	}
	
	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		
		ResGroupDetail res = (ResGroupDetail) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			if(!content.isNull("data")){
				JSONObject data = content.getJSONObject("data");
				if(!data.isNull("createTime")){
					res.setCreateTime(data.getString("createTime"));
				}
				if(!data.isNull("groupdesc")){
					res.setGroupdesc(data.getString("groupdesc"));
				}
				if(!data.isNull("groupname")){
					res.setGroupname(data.getString("groupname"));
				}
				if(!data.isNull("id")){
					// The group's id key is stored as groupId on the response.
					res.setGroupId(data.getString("id"));
				}
				if(!data.isNull("owneraccount")){
					res.setOwneraccount(data.getString("owneraccount"));
				}
				if(!data.isNull("ownernickname")){
					res.setOwnernickname(data.getString("ownernickname"));
				}
				if(!data.isNull("ownerphotourl")){
					res.setOwnerphotourl(data.getString("ownerphotourl"));
				}
				if(!data.isNull("ownerid")){
					res.setOwnerid(data.getString("ownerid"));;
				}
				//成员列表
				if(!data.isNull("members")){
					List<ContactBean> beans = new ArrayList<ContactBean>();
					JSONArray array = data.getJSONArray("members");
					for(int i=0;i<array.length();i++){
						// Members whose conversion fails come back null and are skipped; a
						// non-object element still throws from getJSONObject and ends the parse.
						ContactBean b = getContactBean(array.getJSONObject(i))	;
						if(b!=null){
							beans.add(b);
						}
					}
					res.setMembers(beans);
				}
			}
		}
	}
	
	private ContactBean getContactBean(JSONObject cb){
		// Member keys are mapped onto the same ContactBean fields the friends list uses: memberid
		// to userid, nickname to username and memberaccount to account. Any exception yields null.
		ContactBean ct = null;
		try {
			ct = new ContactBean();
			if(!cb.isNull("memberid")){
				ct.setUserid(cb.getString("memberid"));
			}
			if(!cb.isNull("nickname")){
				ct.setUsername(cb.getString("nickname"));
			}
			if(!cb.isNull("photourl")){
				ct.setPhotourl(cb.getString("photourl"));
				
			}
			if(!cb.isNull("memberaccount")){
				ct.setAccount(cb.getString("memberaccount"));
			}
		} catch (Exception e) {
			return null;
		}
		return ct;
	}
}
