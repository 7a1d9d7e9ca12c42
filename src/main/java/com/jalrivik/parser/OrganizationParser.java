package com.jalrivik.parser;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.response.CategoryListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user's organizations under params.data.content (the keys OrgListParser reads) into
 * OrgInfo entries in a CategoryListResponse. Entries that fail to parse are skipped.
 */
public class OrganizationParser extends BaseParser {

	public OrganizationParser() {
		super();
		result = new CategoryListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		CategoryListResponse resp = (CategoryListResponse) result;
		List<OrgInfo> items = new ArrayList<OrgInfo>();
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");
				if (!data.isNull("content")) {
					JSONArray datas = data.getJSONArray("content");
					for (int i = 0; i < datas.length(); i++) {
						OrgInfo org = parseOrg(datas.getJSONObject(i));
						if (org != null)
							items.add(org);
					}
				}
			}
		}
		resp.setItems(items);
	}

	private OrgInfo parseOrg(JSONObject obj) {
		try {
			return new OrgInfo(obj.getString("orgId"), obj.optString("name"),
					obj.optDouble("distance", 0), obj.optInt("state"));
		} catch (JSONException ex) {
			return null;
		}
	}
}
