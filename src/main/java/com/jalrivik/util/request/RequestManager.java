/*
 * Keeps one process-wide Volley RequestQueue in a static field; init must run before any add or
 * cancel call, and a tag set on requests lets cancelAll drop that whole group at once.
 */
package com.jalrivik.util.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	// 声明一个RequestQueue对象
	private static RequestQueue mRequestQueue;

	private RequestManager() {

	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		// Unlike getRequestQueue there is no null check here, so calling before init throws
		// NullPointerException.
		mRequestQueue.add(request);
	}

	public static void addRequest(Request<?> request) {
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
