/*
 * Builds the same ec-to-Config list as EcListDatasHandler, but reads it from params.data.content.
 * Every level is checked with isNull, so a missing data or content leaves the TopicListResponse
 * items unset instead of throwing.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.Config;
import com.jalrivik.response.TopicListResponse;

public class EcListHandler extends BaseParser {

	public EcListHandler() {
		result = new TopicListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		TopicListResponse result = (TopicListResponse) this.result;
		if (!json.isNull("params")) {
		    JSONObject params = json.getJSONObject("params");
		    ArrayList<Config> configs = new ArrayList<Config>();
		    if(!params.isNull("data")){
		    	JSONObject datas = params.getJSONObject("data");
		    	if(!datas.isNull("content")){
		    		JSONArray array = datas.getJSONArray("content");
		    		for (int i = 0; i < array.length(); i++) {
		    			// A null from parseEcItem is added as is, so the list has one slot per
		    			// array element.
		    			Config config = parseEcItem(array.getJSONObject(i));
		    			configs.add(config);
		    		}
		    		result.setItems(configs);
		    	}
		    }
			
		}
	}

	/**
	 * Each ec entry is spread over Config slots: id as email, ecname as address, ecmac as phone,
	 * version as memo, lockId as name, orgId as title, eclat as note and eclng as remark.
	 */
	private Config parseEcItem(JSONObject json) {
		Config config = null;
		try {
			config = new Config();
			if (!json.isNull("id")) {
				config.setEmail(json.getString("id"));
			}
			if (!json.isNull("ecname")) {
				config.setAddress(json.getString("ecname"));
			}
			if (!json.isNull("ecmac")) {
				config.setPhone(json.getString("ecmac"));
			}
			if (!json.isNull("version")) {
				config.setMemo(json.getString("version"));
			}
			if (!json.isNull("lockId")) {
				config.setName(json.getString("lockId"));
			}
			if (!json.isNull("orgId")) {
				config.setTitle(json.getString("orgId"));
			}
			if (!json.isNull("eclat")) {
				config.setNote(json.getString("eclat"));
			}
			if (!json.isNull("eclng")) {
				config.setRemark(json.getString("eclng"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return config;
	}
}
