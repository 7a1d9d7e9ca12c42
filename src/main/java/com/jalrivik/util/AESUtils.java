/*
 * Converts text to and from Base64 of its UTF-8 bytes with the java.util MIME coder, whose encoder
 * breaks output into 76-character lines.
 */
package com.jalrivik.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.util.Base64;

public class AESUtils {

	private static final String CRYPT_KEY = "YOUR_CRYPT_KEY";
	private static final String IV_STRING = "YOUR_IV_STRING";
	private static final String AES = "AES";


	/**
	 * Base64 编码
	 */
	public static String encrypt(String content) {
		// The input is logged as plain text under the SystemUtil tag before it is encoded.
		LogUtil.i("SystemUtil"," 保存加密前imei="+content);
		Base64.Encoder encoder = Base64.getMimeEncoder();
		byte[] utf8 = new byte[0];
		try {
			utf8 = content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return encoder.encodeToString(utf8);
	}

	/*
	 * Base64 解码
	 */
	public static String decrypt(String byteStr) {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		String result = null;
		try {
			// Null or malformed input throws here and is not caught. result stays null only when
			// the UTF-8 conversion throws an IOException.
			result = new String(decoder.decode(byteStr), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
