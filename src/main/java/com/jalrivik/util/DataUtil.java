package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 应用级数据保存（SharedPreferences "UserData"）；setContext 须在使用前调用（BaseApplication）。
 */
public class DataUtil {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}

	public static void saveUserDate(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * 未保存时为 ""
	 */
	public static String getUserData(String key) {
		return prefs().getString(key, "");
	}

	/**
	 * 对象以 JSON 保存在 key 下
	 */
	public static void saveObject(Object object, String key) {
		prefs().edit().putString(key, new Gson().toJson(object)).apply();
	}

	/**
	 * 文件作为 multipart 的一部分（字段名 name）
	 */
	public static MultipartBody.Part getFileRequestBody(String name, String path) {
		File file = new File(path);
		RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
		return MultipartBody.Part.createFormData(name, file.getName(), body);
	}
}
