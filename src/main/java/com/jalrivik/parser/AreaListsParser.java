/*
 * Follows the same params, data, content walk as AreaListParser and fills the same ResAreaList,
 * but maps each element from id, orgname, cityid, orgaddress, usernum, packnum and distance.
 * Payload keys are mapped onto AreaBean setters, e.g. id to setOrgId and orgname to setName, so
 * both payload shapes end up as one list type.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AreaBean;
import com.jalrivik.response.ResAreaList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListsParser extends ParserBase {
	public AreaListsParser() {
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
					for (int i = 0; i < content.length(); i++) {
						contentLists.add(getAreaBean(content.getJSONObject(i)));
					}

					// Only reached when content is present; otherwise setContent is not called.
					mResAreaList.setContent(contentLists);
				}

			}
		}

	}

	private AreaBean getAreaBean(JSONObject obj) {
		AreaBean mAreaBean = null;
		try {
			mAreaBean = new AreaBean();

			if (!obj.isNull("id")) {
				mAreaBean.setOrgId(obj.getString("id"));
			}

			if (!obj.isNull("orgname")) {
				mAreaBean.setName(obj.getString("orgname"));
			}
			if (!obj.isNull("cityid")) {
				String cityid=obj.getString("cityid");
				mAreaBean.setCity(cityid);
			}
			if (!obj.isNull("orgaddress")) {
				mAreaBean.setAddress(obj.getString("orgaddress"));
			}

			if (!obj.isNull("usernum")) {
				mAreaBean.setUsernum(obj.getInt("usernum"));
			}
			
			if (!obj.isNull("packnum")) {
				mAreaBean.setPacknum(obj.getInt("packnum"));
			}

			// isNull is true for both a missing key and a JSON null, so either case gives distance
			// -1.
			if (!obj.isNull("distance")) {
				mAreaBean.setDistance(obj.getDouble("distance"));
			} else {
				mAreaBean.setDistance(-1);
			}

		} catch (JSONException e) {
			// Any type mismatch, e.g. usernum sent as non-numeric text, discards the entry as
			// null.
			e.printStackTrace();
			mAreaBean = null;
		}

		return mAreaBean;
	}

}
