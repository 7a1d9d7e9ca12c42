/*
 * Extracts the group id returned under params.groupid and stores it as the text of a NameResponse;
 * without params or groupid the response is left unchanged.
 */
package com.jalrivik.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.response.NameResponse;

public class GroupIdHandler extends BaseParser {

	public GroupIdHandler() {
		result = new NameResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		NameResponse result = (NameResponse) this.result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("groupid")) {
				result.setText(params.getString("groupid"));
			}
		}
	}
}
