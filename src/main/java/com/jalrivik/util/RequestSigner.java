/*
 * Builds an MD5 request signature from a parameter map and a token, which defaults to
 * AppConfig.signKey.
 */
package com.jalrivik.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSigner
{
	private String sigPrefix="";
	private Map<String, String> params = new HashMap();
	private String token=AppConfig.signKey;
	public RequestSigner()
	{
	}
	public RequestSigner(Map<String, String> params, String sigKey)
	{
		this.params=params;
		this.token = sigKey;
	}

	/**
	 * Sorts the keys and joins key=value pairs with &, URL-encoding values that are non-empty and
	 * not the text null. It then appends &token= and the token and hashes the result; for {b:"x
	 * y", a:"1"} and token K it hashes a=1&b=x+y&token=K. Returns an empty string if hashing
	 * throws.
	 */
	public String sign()
	{
		List<String> listKey = new ArrayList();
		for (String key : this.params.keySet())
		{
			listKey.add(key);
		}
		Collections.sort(listKey);
		StringBuffer reqStr = new StringBuffer();
		for (String key : listKey)
		{
			String value = this.params.get(key);
			try
			{
				if (StringUtils.isValidString(value)) {
					value = URLEncoder.encode(value, "UTF-8");
				}

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			if ((reqStr.equals("")) || (reqStr.toString().equals(""))) {
				reqStr.append(key + "=" + value);
			} else {
				reqStr.append("&" + key + "=" + value);
			}
		}
		String str = "";
		try
		{
			str = MD5Util.md5(reqStr.toString() + "&" + "token" + "=" + this.token);
		}
		catch (Exception e) {}
		return str;
	
	}
}
