/*
 * Turns a server list of ec entries, found under params.datas.content, into Config objects stored
 * on a TopicListResponse. parseBody runs the base parse, then maps each array element through
 * parseEcItemFromDatas.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.Config;
import com.jalrivik.response.TopicListResponse;

public class EcListDatasHandler extends BaseParser {

	public EcListDatasHandler() {
		result = new TopicListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		TopicListResponse result = (TopicListResponse) this.result;
		if (!json.isNull("params")) {
		    JSONObject params = json.getJSONObject("params");
		    // datas is fetched without an isNull check, so a payload with params but no datas
		    // throws JSONException out of parseBody. Items are set only when content exists.
		    JSONObject datas = params.getJSONObject("datas");
		    ArrayList<Config> configs = new ArrayList<Config>();
		    if(!datas.isNull("content")){
		    	JSONArray array = datas.getJSONArray("content");
		    	for (int i = 0; i < array.length(); i++) {
		    		Config config = parseEcItemFromDatas(array.getJSONObject(i));
		    		configs.add(config);
		    	}
		    	result.setItems(configs);
		    }
		}
	}

	/**
	 * Fields go into unrelated Config slots: id to email, ecname to address, ecmac to phone,
	 * version to memo, lockId to name, orgId to title, eclat to note, eclng to remark. Absent keys
	 * leave the slot untouched.
	 */
	private Config parseEcItemFromDatas(JSONObject json){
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
