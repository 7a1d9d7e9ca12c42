/*
 * Volley success listener for raw responses: onResponse casts the response to JSONObject and logs
 * its text, so any other response type throws ClassCastException.
 */
package com.jalrivik.service;

import com.android.volley.Response;
import com.jalrivik.util.LogUtil;

import org.json.JSONObject;

/**
 * Volley请求成功回调
 */
class JsonResponseLogger implements Response.Listener {

    private final VideoOpenLockService service;

    JsonResponseLogger(VideoOpenLockService service) {
        this.service = service;
    }


    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        logResponse(json);
    }

    public void logResponse(JSONObject json) {
        LogUtil.log(VideoOpenLockService.TAG, json.toString());
    }

}
