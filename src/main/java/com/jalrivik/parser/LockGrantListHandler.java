/*
 * Converts the lock grant list under params.lockgrants into Company objects for a
 * MemberListResponse, reusing Company's slots for user data. parseLockGrant yields null for
 * entries to be dropped, and parseBody keeps only the non-null ones.
 */
package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.Company;
import com.jalrivik.response.MemberListResponse;

public class LockGrantListHandler extends BaseParser {

	/**
	 * 构造函数
	 */
	public LockGrantListHandler() {
		this.result = new MemberListResponse();
	}

	/**
	 * 解析Body
	 * 
	 * @param json
	 *            解析源数据
	 */
	@Override
	public void parseBody(JSONObject json) throws JSONException {
		MemberListResponse result = (MemberListResponse) this.result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("lockgrants")) {
				// 取列表
				List<Company> lockGrants = new ArrayList<Company>();
				JSONArray array = params.getJSONArray("lockgrants");
				for (int i = 0; i < array.length(); i++) {
					Company lockGrant = parseLockGrant(array.getJSONObject(i));
					if (lockGrant != null) {
						lockGrants.add(lockGrant);
					}
				}

				// 设置列表
				result.setMembers(lockGrants);
			}
		}
	}

	/**
	 * 解析Member，客服账号返回null
	 */
	private Company parseLockGrant(JSONObject json) {
		// Mapping: userId to name, useraccount to address, userimage to phone, usermemo to email,
		// username to mobile, usermobile to fax, grantfun to type, lockgrantId to website.
		Company result = null;
		try {
			result = new Company();
			if (!json.isNull("userId")) {
				result.setName(json.getString("userId"));
			}
			if (!json.isNull("useraccount")) {
				result.setAddress(json.getString("useraccount"));
			}
			if (!json.isNull("userimage")) {
				result.setPhone(json.getString("userimage"));
			}
		    if(!json.isNull("usermemo")){
		    	result.setEmail(json.getString("usermemo"));
		    	// When usermemo equals this fixed string, the whole entry is discarded even though
		    	// email was already set on it, and later fields are not read.
		    	if(json.getString("usermemo").equals("\u5c0f\u77f3\u56de\u5bb6\u5ba2\u670d"))
		    		return null;
		    }
			if (!json.isNull("username")) {
				result.setMobile(json.getString("username"));
			}
			if(!json.isNull("usermobile")){
				result.setFax(json.getString("usermobile"));
			}
            if(!json.isNull("grantfun")){
            	result.setType(json.getInt("grantfun"));
            }
            if(!json.isNull("lockgrantId")){
            	result.setWebsite(json.getString("lockgrantId"));
            }
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

}
