/*
 * Parses an area list response: walks params, then data, then the content array, turns each
 * element into an AreaBean from orgId, name, state and distance, and stores the list on a
 * ResAreaList. If params, data or content is absent, setContent is never called.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AreaBean;
import com.jalrivik.response.ResAreaList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListParser extends ParserBase {
	public AreaListParser() {
		mResponse = new ResAreaList();
	}

	@Override
	public void parseResult(JSONObject _JSONObject)
			throws JSONException, UnsupportedEncodingException {
		super.parseResult(_JSONObject);

		ResAreaList mResAreaList = (ResAreaList) mResponse;

		if (!_JSONObject.isNull("params")) {
			JSONObject params = _JSONObject.getJSONObject("params");

			ArrayList<AreaBean> contentLists = new ArrayList<AreaBean>();

			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");

				if (!data.isNull("content")) {
					JSONArray content = data.getJSONArray("content");
					// An empty content array still stores an empty list; a non-object element
					// makes getJSONObject throw out of parseResult.
					for (int i = 0; i < content.length(); i++) {
						contentLists.add(getAreaBean(content.getJSONObject(i)));
					}

					mResAreaList.setContent(contentLists);
				}

			}
		}

	}

	private AreaBean getAreaBean(JSONObject obj) {
		AreaBean mAreaBean = null;
		try {
			mAreaBean = new AreaBean();

			if (!obj.isNull("orgId")) {
				mAreaBean.setOrgId(obj.getString("orgId"));
			}

			if (!obj.isNull("name")) {
				mAreaBean.setName(obj.getString("name"));
			}

			if (!obj.isNull("state")) {
				mAreaBean.setState(obj.getInt("state"));
			}

			// Missing distance becomes -1, e.g. an element with only orgId yields distance -1.
			if (!obj.isNull("distance")) {
				mAreaBean.setDistance(obj.getDouble("distance"));
			} else {
				mAreaBean.setDistance(-1);
			}

		} catch (JSONException e) {
			// A wrongly typed field, such as a non-numeric state, makes the whole bean null.
			e.printStackTrace();
			mAreaBean = null;
		}

		return mAreaBean;
	}

}
