package com.jalrivik.parser;

import com.jalrivik.response.ResTextList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user's pending messages (params.datas) into ResTextList. Each entry is kept as
 * JSON text, the form MqttUtil.AnalysisMqttJSON reads.
 */
public class TextListParser extends ParserBase {
	public TextListParser() {
		mResponse = new ResTextList();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResTextList response = (ResTextList) mResponse;
		List<String> content = new ArrayList<String>();
		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("datas")) {
				JSONArray array = params.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					content.add(array.get(i).toString());
				}
			}
		}
		response.setContent(content);
	}
}
