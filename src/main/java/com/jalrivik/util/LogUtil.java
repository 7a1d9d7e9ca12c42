package com.jalrivik.util;

import android.util.Log;

/**
 * 日志工具类：所有日志经由 android.util.Log 输出。
 */
public class LogUtil {

	private static final String TAG = "JalriVik";

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(Object tag, Object msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(Object tag, Object msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * A Throwable is logged with its stack trace.
	 */
	public static void e(Object tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(String.valueOf(tag), String.valueOf(msg), (Throwable) msg);
		} else {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void log(Object tag, Object msg) {
		i(tag, msg);
	}

	public static void info(Object tag, Object msg) {
		i(tag, msg);
	}

	public static void debug(Object tag, Object msg) {
		d(tag, msg);
	}

	public static void logDebug(Object tag, Object msg) {
		d(tag, msg);
	}

	public static void json(String json) {
		d("json", json);
	}
}
