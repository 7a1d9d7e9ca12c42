/*
 * Builds a ResGroupsList from the params.datas array, converting each element to a GroupBean and
 * dropping any that fail. The base parseResult is not called.
 */
package com.jalrivik.parser;

import android.text.TextUtils;

import com.jalrivik.model.GroupBean;
import com.jalrivik.response.ResGroupsList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsListParser extends ParserBase {

	public GroupsListParser(){
		mResponse = new ResGroupsList();
	}
	
	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		ResGroupsList res =(ResGroupsList) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			if(!content.isNull("datas")){
				List<GroupBean> groups = new ArrayList<GroupBean>();
				JSONArray array = content.getJSONArray("datas");
				for(int i =0;i<array.length();i++){
					GroupBean g = getGroupBean(array.getJSONObject(i));
					if(g!=null){
						groups.add(g);
					}
				}
				res.setGroups(groups);
			}
		}
	}
	
	private GroupBean getGroupBean(JSONObject obj){
		GroupBean g = null;
		try {
			g = new GroupBean();
			if(!obj.isNull("id")){
				g.setId(obj.getString("id"));
			}
			if(!obj.isNull("groupname")){
				g.setGroupname(obj.getString("groupname"));
			}
			if(!obj.isNull("groupdesc")){
				g.setGroupdesc(obj.getString("groupdesc"));
			}
			if(!obj.isNull("memberaccounts")){
				// memberaccounts is a comma-separated string; for example, "a,b,c" splits into
				// three accounts. An empty string leaves the members unset, and String.split drops
				// trailing empty pieces, so "a,b," gives two.
				String temp  =obj.getString("memberaccounts").toString();
				if(!TextUtils.isEmpty(temp)){
					String[] maccounts = temp.split(",");
					g.setGroupMembers(maccounts);
				}
			};
		} catch (Exception e) {
			// Any exception here, including one from getString, returns null, so the caller skips
			// the group.
			return null;
		}
		return  g;
	}
	

}
