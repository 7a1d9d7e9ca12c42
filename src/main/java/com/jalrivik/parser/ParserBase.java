package com.jalrivik.parser;

import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for all parsers. It reads statusCode and message, then calls parseResult only when the code
 * is 200.
 */
public class ParserBase {
	protected ResponseBase mResponse;

	public ResponseBase parse(JSONObject jsonObject) {
		try {
			LogUtil.e(" ParserBase", "jsonObject="+jsonObject.toString());
			int code = jsonObject.getInt("statusCode");

			// Subclasses preset mResponse to their own response type, so this runs only for
			// parsers that do not.
			if (mResponse == null) {
				mResponse = new ResponseBase();
			}
			mResponse.statusCode = code;

			if (!jsonObject.isNull("message")) {
				String msg = jsonObject.getString("message");
				mResponse.message = msg;
			}

			if (code == 200) {
				parseResult(jsonObject);
			}

		} catch (Exception e) {
			// Any failure, including a missing statusCode, returns the response with the exception
			// text as its message; a 200 body that fails to parse gets a message for the user.
			e.printStackTrace();
			if (mResponse == null) {
				mResponse = new ResponseBase();
			}
			mResponse.message = e.getMessage();
			if (mResponse.statusCode == 200) {
				// A body that fails to parse is reported like a missing statusCode.
				mResponse.statusCode = new ResponseBase().statusCode;
				mResponse.message = "服务器返回数据异常！";
			}
		}
		return mResponse;
	}

	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		LogUtil.d("start to parse json!"+jsonObject.toString());
		// Subclasses that call this keep the raw JSON on their response.
		mResponse.jsonObject = jsonObject;
	}
}
