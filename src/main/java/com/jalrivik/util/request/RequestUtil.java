package com.jalrivik.util.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.ReloginUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求：HttpUtil.url + path，参数带登录信息并签名，以 POST 表单发送（不进地址），应答交给 parser，结果回调 listener。
 */
public class RequestUtil {

	private static final String TAG = "RequestUtil";

	/** 登录、注册、找回密码不带登录参数 */
	private static final String[] NO_LOGIN_PATHS = {"/etuser/login.do", "/etuser/checkMobileReg.do",
			"/etuser/getRandomcode2.do", "/etuser/regByRandomcode.do", "/etuser/confirmVaildCode.do",
			"/etuser/getResetPwdVaildCode2.do", "/etuser/resetPwdByVaildCode.do"};

	public static void sendRequest(Context context, Map<String, String> params, ParserBase parser,
			String path, CallBackListener listener) {
		if (params == null) {
			params = new HashMap<>();
		}
		if (!isNoLoginPath(path)) {
			SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
			params.put("__userid", sp.getString("userId", ""));
			params.put("__loginRandomcode", sp.getString("__loginRandomcode", ""));
		}
		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> item : params.entrySet()) {
			form.append(item.getKey()).append("=").append(StringUtils.urlEncode(item.getValue())).append("&");
		}
		form.append("sign=").append(sign);
		send(context, parser, HttpUtil.url + path, form.toString(), path, listener);
	}

	/**
	 * 请求一个完整地址（GET，不加参数、不签名）。
	 */
	public static void sendRequest(Context context, ParserBase parser, String url, CallBackListener listener) {
		send(context, parser, url, null, url, listener);
	}

	private static boolean isNoLoginPath(String path) {
		for (String p : NO_LOGIN_PATHS) {
			if (p.equals(path)) {
				return true;
			}
		}
		return false;
	}

	/** form 为 null 时 GET url；否则把表单（含密码、登录码）POST 到 url，不放进地址 */
	private static void send(final Context context, final ParserBase parser, String url, final String form,
			final String path, final CallBackListener listener) {
		LogUtil.d(TAG, url);
		JsonObjectRequest request = new JsonObjectRequest(form == null ? Method.GET : Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						ResponseBase response = parser.parse(json);
						// 701: 登录已失效（异地登录），退出登录，不再回调
						if (json.optInt("statusCode") == 701) {
							ReloginUtil.relogin(context);
							return;
						}
						if (listener != null) {
							listener.onCallBack(path, response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e(TAG, error);
						ResponseBase response = new ResponseBase();
						response.statusCode = 300;
						response.message = "服务器连接失败！";
						if (!NetWorkHelper.isNetworkAvailable(context)) {
							response.message = "网络连接失败，请检测你的网络！";
						}
						if (listener != null) {
							listener.onCallBack(path, response);
						}
					}
				}) {
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				return form == null ? null : form.getBytes(StandardCharsets.UTF_8);
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
		RequestManager.addRequest(request, path);
	}
}
