/*
 * Sends signed GET calls to the app's API through Volley. request adds the stored user id and
 * login code to params unless the path is one of the listed login, registration or password-reset
 * calls, then hands off to sendRequest. That method signs the params with HttpUtil.token, builds
 * the query URL, and queues a JsonObjectRequest whose success and error callbacks both go to one
 * ApiResponseListener. VolleyHelper.init must have run before any call.
 */
package com.jalrivik.util.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.StringUtils;

import java.util.Map;
import java.util.Map.Entry;

public class ApiClient {

    private static final String TAG = ApiClient.class.getName();

    public static void request(Context context, Map<String, String> params, BaseParser parser,
            String path, ResponseCallback callback) {
        // Login and registration calls are sent without the session parameters
        if(!"/etuser/login.do".equals(path) && !"/etuser/checkMobileReg.do".equals(path) 
            && !"/etuser/getRandomcode2.do".equals(path) && !"/etuser/regByRandomcode.do".equals(path)
            && !"/etuser/confirmVaildCode.do".equals(path) && !"/etuser/getResetPwdVaildCode2.do".equals(path)
            && !"/etuser/resetPwdByVaildCode.do".equals(path)) {
            // Absent values default to "", so both keys are always added, and they are written
            // into the caller's own map.
            SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            String uid = sp.getString("userId", "");
            String loginRandomcode = sp.getString("__loginRandomcode", "");
            params.put("__userid", uid);
            params.put("__loginRandomcode", loginRandomcode);
        }
        sendRequest(context, params, Method.GET, parser, path, callback);
    }

    public static void sendRequest(final Context context, final Map<String, String> params, int method, BaseParser parser,
                                   String path, ResponseCallback callback) {
    	String url = "";
    	// The signature covers only the passed params and is appended after them as sign.
    	RequestSigner signer = new RequestSigner(params, HttpUtil.token);
    	String signData = signer.sign();
    	if(method == Method.GET) {
            StringBuffer buffer = new StringBuffer(HttpUtil.url + path);
            int i = 0;
            for(Entry<String, String> item : params.entrySet()) {
            	// The first pair gets "?" and later ones "&", e.g. {a=1, b=2} gives
            	// path?a=1&b=2&sign=...; pair order follows the map's iteration order.
            	if( i == 0) {
            		buffer.append("?");
            	}else {
            		buffer.append("&");
            	}
            	buffer.append(item.getKey() + "=").append(StringUtils.urlEncode(item.getValue()));
            	i++;
            }
            buffer.append("&" + "sign=").append(signData);
            url = buffer.toString();
            LogUtil.d(TAG, HttpUtil.url + path);
            if("/etuser/reqTencentCert.do".equals(path)) {
            }
        }

        ApiResponseListener listener = new ApiResponseListener(context, path, parser, callback);
        JsonObjectRequest request = new JsonObjectRequest(method, url, null, listener, listener);
        // One retry with a 1.0 backoff multiplier, so the retry waits the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
        // Tagging with path lets queued requests be matched by their API path.
        VolleyHelper.addRequest(request, path);
    }

}
