/*
 * Turns Volley's success or error result for one API path into a BaseResponse and passes it, with
 * the path, to the callback if one was given.
 */
package com.jalrivik.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.NetWorkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseListener implements Response.ErrorListener, Response.Listener<JSONObject> {

    private final String TAG = ApiResponseListener.class.getName();
    private ResponseCallback callback;
    private Context context;
    private BaseParser parser;
    private String path = "";
    
    public ApiResponseListener(Context context, String apiType, BaseParser parser,
                               ResponseCallback callback) {
        this.context = context;
        this.path = apiType;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * A null body becomes code 300 with a fixed message; otherwise the parser builds the result. A
     * statusCode of 701 forces a logout and returns before the callback, so the caller receives
     * nothing; a body without statusCode is logged and still delivered.
     */
    public void handleResponse(JSONObject response) {
        BaseResponse result;
        if(response == null) {
            result = new BaseResponse();
            result.code = 300;
            result.message = "服务器返回参数异常！";
        }else {
            LogUtil.i(TAG, "response : " + response.toString());
            result = parser.parse(response);
            try {
				int error = response.getInt("statusCode");
				if(error == 701) {
					LoginUtil.forceLogout(context);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        if(callback != null) {
            callback.onResult(path, result);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Errors are reported as code 300 with a connection-failure message, replaced by a network
     * message when NetWorkHelper reports no network.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        BaseResponse response = new BaseResponse();
        response.code = 300;
        String info = error.getMessage();
        if(!TextUtils.isEmpty(info)) {
            response.message = info;
            response.message = "服务器连接失败！";
        }else {
            response.message = "服务器连接失败！";
        }
        
        if (!NetWorkHelper.isNetworkAvailable(context)) {
        	response.message = "网络连接失败，请检测你的网络！";
        }
        
        if(callback != null) {
            callback.onResult(path, response);
        }
    }

}
