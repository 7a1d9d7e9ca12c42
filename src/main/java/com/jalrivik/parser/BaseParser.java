package com.jalrivik.parser;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the parsers that report through ApiClient (the BaseResponse family): the twin of
 * ParserBase for BaseResponse. It reads statusCode and message, then calls parseBody only when
 * the code is 200.
 */
public class BaseParser {
	protected BaseResponse result;

	public BaseResponse parse(JSONObject json) {
		try {
			LogUtil.e("BaseParser", "json=" + json.toString());
			int code = json.getInt("statusCode");
			// Subclasses preset result to their own response type.
			if (result == null) {
				result = new BaseResponse();
			}
			result.code = code;
			if (!json.isNull("message")) {
				result.message = json.getString("message");
			}
			if (code == 200) {
				parseBody(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (result == null) {
				result = new BaseResponse();
			}
			result.message = e.getMessage();
			if (result.code == 200) {
				// A body that fails to parse is reported like a missing statusCode.
				result.code = new BaseResponse().code;
				result.message = "服务器返回数据异常！";
			}
		}
		return result;
	}

	public void parseBody(JSONObject json) throws JSONException {
		// Subclasses that call this keep the raw JSON on their response.
		result.rawJson = json;
	}
}
