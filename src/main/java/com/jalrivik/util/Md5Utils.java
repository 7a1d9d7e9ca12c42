package com.jalrivik.util;

/**
 * 手势密码摘要：MD5Util 的实例写法，salt 接在明文后面。
 */
public class Md5Utils {

	public String toMd5(String text, String salt) {
		try {
			return MD5Util.md5(text + salt);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
