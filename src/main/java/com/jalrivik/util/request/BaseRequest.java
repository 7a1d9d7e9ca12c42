/*
 * Volley JSON request that swaps the default header set for a single Referer header taken from
 * RequestConstant, passing method, URL, body and both callbacks unchanged to JsonObjectRequest.
 */
package com.jalrivik.util.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRequest extends JsonObjectRequest {

    public BaseRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * A new map is built on each call and holds only Referer; headers from the superclass
     * getHeaders are not merged in.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Referer", RequestConstant.REFERER);
        return headers;
    }

}
