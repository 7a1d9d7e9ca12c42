/*
 * Reads the group id and group name from a reply's optional "params" object onto a
 * ResVisitNeighbor. Each field is set only when its key is present and non-null, and absent keys
 * leave that field of the response untouched.
 */
package com.jalrivik.parser;

import com.jalrivik.response.ResVisitNeighbor;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitNeighborParser extends ParserBase {
	public VisitNeighborParser(){
		this.mResponse = new ResVisitNeighbor();
	}
	@SuppressWarnings("unused")
	@Override
	public void parseResult(JSONObject json)
			throws JSONException, UnsupportedEncodingException {
		
		ResVisitNeighbor response = (ResVisitNeighbor) mResponse;

		if(!json.isNull("params")) {
			JSONObject obj = null;
			obj = json.getJSONObject("params");
			if (!obj.isNull("groupid"))
				response.setGroupid(obj.getString("groupid"));
			if (!obj.isNull("groupname"))
				response.setGroupname(obj.getString("groupname"));
		} 
	}
}
