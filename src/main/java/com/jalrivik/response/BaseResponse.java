/*
 * Common response fields: a status code, a message and the raw JSON object.
 */
package com.jalrivik.response;

import org.json.JSONObject;

public class BaseResponse {
    public int code;
    public String message;

    public JSONObject rawJson;
}
