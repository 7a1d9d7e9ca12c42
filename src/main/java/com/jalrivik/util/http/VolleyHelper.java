/*
 * Holds one shared Volley queue; init must run before addRequest, which uses the static queue
 * directly.
 */
package com.jalrivik.util.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * http请求帮助类：
 *
 */
public class VolleyHelper {

    private static  RequestQueue requestQueue;

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * 添加请求
     * @param request:请求
     * @param tag：请求标签
     */
    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request untagged; any other tag is set before queueing.
        if(tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }
}
