/*
 * Fills a GroupDetailStore with one group's details from params.data: creation time, description,
 * name, id, the owner's account, nickname, photo URL and id, and the member list. Each scalar is
 * copied only when its key is present and non-null, so absent keys leave the store's value as it
 * was. Members are converted one by one with parseMember, and entries that fail are left out of
 * the list.
 */
package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.ChatUser;
import com.jalrivik.response.GroupDetailStore;

/**
 * 群明细
 */
public class GroupDetailHandler extends BaseParser{

	public GroupDetailHandler() {
		this.result = new GroupDetailStore();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		GroupDetailStore result = (GroupDetailStore) this.result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			// Without params or data nothing is set; the base parseBody is not called here.
			if(!params.isNull("data")){
				JSONObject data = params.getJSONObject("data");
				//createTime
				if(!data.isNull("createTime")){
					result.setCreateTime(data.getString("createTime"));
				}
				//groupdesc
				if(!data.isNull("groupdesc")){
					result.setGroupDesc(data.getString("groupdesc"));
				}
				//groupname
				if(!data.isNull("groupname")){
					result.setGroupName(data.getString("groupname"));
				}
				//id
				if(!data.isNull("id")){
					result.setId(data.getString("id"));
				}
				//owneraccount
				if(!data.isNull("owneraccount")){
					result.setOwnerAccount(data.getString("owneraccount"));
				}
				//ownernickname
				if(!data.isNull("ownernickname")){
					result.setOwnerNickname(data.getString("ownernickname"));
				}
				//ownerphotourl
				if(!data.isNull("ownerphotourl")){
					result.setOwnerPhotoUrl(data.getString("ownerphotourl"));
				}
				//ownerid
				if(!data.isNull("ownerid")){
					result.setOwnerId(data.getString("ownerid"));
				}
				//members
				if (!data.isNull("members")) {
					// 取列表
					List<ChatUser> members = new ArrayList<ChatUser>();
					// setMembers receives a fresh list whenever members is present, so an empty or
					// fully rejected array still yields an empty list.
					JSONArray array = data.getJSONArray("members");
					for (int i = 0; i < array.length(); i++) {
						ChatUser member = parseMember(array.getJSONObject(i));
						if (member != null) {
							members.add(member);
						}
					}
					result.setMembers(members);
				}
			}
		}
	}
	
    private ChatUser parseMember(JSONObject json){
    	ChatUser member = null;
    	try{
    		// Members use the same slots as friends in FriendPageHandler: memberid as userId,
    		// nickname as nickname, photourl as avatar, memberaccount as account. Any exception while
    		// reading fields yields null.
    		member = new ChatUser();
    		//id
    		if(!json.isNull("memberid")){
    			member.setUserId(json.getString("memberid"));
    		}
    		//nickname
    		if(!json.isNull("nickname")){
    			member.setNickname(json.getString("nickname"));
    		}
    		//photourl
    		if(!json.isNull("photourl")){
    			member.setAvatar(json.getString("photourl"));
    		}
    		//account
    		if(!json.isNull("memberaccount")){
    			member.setAccount(json.getString("memberaccount"));
    		}
    	}catch(Exception e){
    		member = null;
    	}
    	return member;
    }

}
