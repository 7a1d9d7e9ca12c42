/*
 * Copies params.groupid and params.groupname into a TextPairResponse, each only when it is present
 * and not null. When params is absent, neither setter runs and the response keeps its initial
 * values.
 */
package com.jalrivik.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.response.TextPairResponse;

public class GroupInfoParser extends BaseParser {

	public GroupInfoParser() {
		result = new TextPairResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		TextPairResponse response = (TextPairResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");

			if( !jParams.isNull("groupid") ) {
				response.setGroupId(jParams.getString("groupid"));
			}
			if( !jParams.isNull("groupname") ) {
				response.setGroupName(jParams.getString("groupname"));
			}
		}
	}
}
