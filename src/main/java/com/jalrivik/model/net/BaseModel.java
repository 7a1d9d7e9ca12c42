/*
 * Builds request parameter maps. The instance getParam sends a subclass's fields as JSON with a
 * code, the static Context version adds stored login fields and then signs through sendRequest,
 * and the HashMap version wraps arbitrary values as one JSON string. Maps passed in are changed in
 * place and returned.
 */
package com.jalrivik.model.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrofit请求参数基类
 */
public class BaseModel {
    public final static int GET = 0;
    public final static int POST = 1;

    /**
     * OKhttp传递类
     */
    public HashMap<String, String> getParam(String code) {
        HashMap<String, String> param = new HashMap<>();
        // Gson serializes the runtime class, so a subclass's fields go into "inbo"; the GET and
        // POST constants are static, and Gson skips static fields.
        String json = new Gson().toJson(this);
        LogUtil.json(json);
        param.put("code", code);
        param.put("inbo",json);
        return param;
    }
    /**
     * 添加登录参数并签名
     */
    public static Map<String, String> getParam(Context context, Map<String,String> params) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserLogin", 0);
        boolean islogin = sharedPreferences.getBoolean("islogin", false);
        // Both login values default to "", so a logged-in flag with no stored id still adds the
        // keys with empty values.
        if (islogin && params != null) {
            params.put("__userid", sharedPreferences.getString("userId", ""));
            params.put("__loginRandomcode", sharedPreferences.getString("__loginRandomcode", ""));
        }
        // appName is added before sendRequest, so it is already in the map SignatureUtil receives;
        // any other server address gets no appName.
        if (params != null && HttpUtil.url_server.equals("https://portal.example:8443")){
            params.put("appName", "lh");
        }
        return sendRequest(params, GET);
    }
    public static Map<String, String> sendRequest(Map<String, String> params, int type) {
        switch (type) {
            /* 表单 GET请求*/
            case GET:
                // Null or empty maps come back unchanged and unsigned; only the GET type signs,
                // and POST or any other type returns the map as it is.
                if (params != null && !params.isEmpty()) {
                    SignatureUtil signature = new SignatureUtil(params, HttpUtil.token);
                    String sign = signature.doSignature();
                    params.put("sign", sign);
                }
                return params;
            default:
                return params;
        }
    }

    /**
     * OKhttp传递类 json
     */
    public static HashMap<String, String> getParam(HashMap<String,Object> params) {
        // All of params, nested values included, becomes one JSON string under "inbo"; unlike the
        // instance version, no "code" entry is added.
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(params);
        map.put("inbo", json);
        return map;
    }
}
