/*
 * Collects request parameters and signs them. Values are URL-decoded on entry. At signing time the
 * keys are sorted, the values re-encoded, the pairs joined with & and the token appended before
 * MD5 hashing. verifySign recomputes that hash over the current parameters and compares it with a
 * received one.
 */
package com.jalrivik.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureUtil {
	private String EMPTY_STRING = "";
	/**
	 * Takes the value HttpUtil.token holds when the object is created; the two-argument
	 * constructor or setToken replaces it.
	 */
	private String token = HttpUtil.token;
	private Map<String, String> params = new HashMap<String, String>();

	public SignatureUtil() {
	}

	public SignatureUtil(Map<String, String> params, String token) {
		// The given map is used directly, so later put calls also change the caller's map.
		this.params = params;
		this.token = token;
	}

	public void addParam(String key, String value) {
		this.put(key, value);
	}

	/**
	 * A null number is stored as an empty string; any other goes through the String overload and
	 * is decoded there.
	 */
	public SignatureUtil put(String key, Integer value) {
		if (value == null) {
			return this.put(key, "");
		}
		return put(key, value.toString());
	}
	public SignatureUtil put(String key, BigInteger value) {
		if (value == null) {
			return this.put(key, "");
		}
		return this.put(key, value.toString());
	}

	public SignatureUtil put(String key, String value) {
		if (value == null) {
			params.put(key, "");
			return this;
		}
		try {
			// Decoded text is stored so that signing encodes it once; a%20b is kept as a b, and a
			// + also decodes to a space.
			value = URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Not valid URL-encoded text: keep the raw value.
		}
		params.put(key, value);
		return this;
	}

	/**
	 * A missing key reads as the empty string, the same value a null put stores.
	 */
	public String getParam(String key) {
		if (params.containsKey(key))
			return params.get(key);
		return EMPTY_STRING;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * 对Map数据集合进行签名生成
	 *
	 * @return
	 */
	public String doSignature() {

		String signStr = "";
		List<String> keys = new ArrayList<String>();

		// 按字母排序
		for (String key : this.params.keySet()) {
			keys.add(key);
		}
		// Sorting makes the signed text independent of HashMap iteration order.
		Collections.sort(keys);

		// 拼接字符串和域值的URL encode结果
		StringBuffer buf = new StringBuffer();
		for (String key : keys) {
			String value = params.get(key);
			try {
				// Only values accepted by StringUtils.isValidString are encoded; others are
				// appended as stored.
				if (StringUtils.isValidString(value)) {
					value = URLEncoder.encode(value, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The first pair gets no leading &, giving text such as a=x+y&b=2.
			if (buf.equals("") || buf.toString().equals("")) {
				buf.append(key + "=" + value);
			} else {
				buf.append("&" + key + "=" + value);
			}
		}

		// MD5加密
		try {
			// Hashes text such as a=x+y&b=2&token=T; if hashing throws, the empty string is
			// returned.
			signStr = MD5Util.md5(buf.toString() + "&token=" + this.token);
		} catch (Exception e) {
		}

		return signStr;
	}

	/**
	 * URLDecode字符串
	 *
	 * @param str
	 * @return
	 */
	public static String urldecode(String str) {
		// Null and empty input come back unchanged; only UnsupportedEncodingException is caught,
		// so a malformed escape throws to the caller.
		String result = str;
		if (str != null &&(!str.equals(""))) {
			try {
				result = URLDecoder.decode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * urlencode字符串
	 *
	 * @param str
	 * @return
	 */
	public static String urlencode(String str) {
		// Null and empty input come back unchanged; spaces become + as URLEncoder encodes them.
		String result = str;
		if (str != null && (!str.equals(""))) {
			try {
				result = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 原签名与当前待对比的签名进行比对
	 */
	public boolean verifySign(String sign) {
		// Recomputes the signature from the current parameters and token, so verification needs
		// the same puts that were used for signing.
		if (this.doSignature().equals(sign)) {
			return true;
		} else {
			return false;
		}
	}
}
