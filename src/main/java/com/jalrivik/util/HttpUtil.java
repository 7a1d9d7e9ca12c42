package com.jalrivik.util;

import android.content.Context;

/**
 * 服务器设置。url_server 是正式服务器地址（各处按它区分品牌）；
 * 设置了 Java 系统属性 jalrivik.server（如 "http://127.0.0.1:8080/"）时，
 * 请求与图片地址改由该属性得出。
 */
public class HttpUtil {

	/** 正式服务器（协议+主机+端口） */
	public static String url_server = "https://server-b.example:7443";

	/** 实际请求的主机：系统属性 jalrivik.server，未设置时为 url_server */
	public static String url_host = host();

	/** .do 接口前缀 */
	public static String url = url_host + "/et";

	/** 服务器返回的相对图片路径的前缀 */
	public static String url_img = url + "/";

	/** 请求签名密钥 */
	public static String token = "YOUR_SIGN_TOKEN";

	/** Volley 超时（毫秒） */
	public static int timeOut = 20 * 1000;

	/** 注册免责声明 */
	public static String REGISTERLIEF = url + "/apk/registerelief.html";

	/** 隐私政策 */
	public static String PRIVACYPOLICY = url + "/apk/privacypolicy.html";

	/** 开门前检查 SIM 卡是否为绑定的卡 */
	public static boolean open_lock_ischeck_sim = true;

	/** 福田网格员信息（实名时填写附加信息） */
	public static boolean futian_grid_member = false;

	private static String host() {
		String server = System.getProperty("jalrivik.server");
		if (server == null || server.trim().length() == 0) {
			return url_server;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}
}
