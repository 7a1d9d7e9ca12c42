/*
 * Turns a version-check JSON reply into a ResVersion. The base parser runs first, then the
 * optional "params" object is read into a VersionBean that holds the minimum and current version
 * strings.
 */
package com.jalrivik.parser;

import com.jalrivik.model.VersionBean;
import com.jalrivik.response.ResVersion;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends ParserBase {
	public VersionParser(){
		this.mResponse = new ResVersion();
	}
	@SuppressWarnings("unused")
	@Override
	public void parseResult(JSONObject json)
			throws JSONException, UnsupportedEncodingException {
		super.parseResult(json);
		ResVersion response = (ResVersion) mResponse;

		// When "params" is missing or null, no VersionBean is set on the response, and only keys
		// that are present and non-null are copied.
		if(!json.isNull("params")) {
			JSONObject obj = null;
			obj = json.getJSONObject("params");

			VersionBean versionBean = new VersionBean();
			if (!obj.isNull("yzminversion"))
				versionBean.setYzminversion(obj.getString("yzminversion"));
			if (!obj.isNull("yzversion"))
				versionBean.setYzversion(obj.getString("yzversion"));
			response.setVersion(versionBean);
		} 
	}
}
