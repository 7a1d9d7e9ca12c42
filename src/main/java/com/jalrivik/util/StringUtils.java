/*
 * String checks and lenient converters that treat null, empty and the literal text null as missing
 * and fall back to a default when parsing fails.
 */
package com.jalrivik.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
	
	/**
	 * Requires a non-null argument; only the exact four-letter text null matches.
	 */
	public static boolean isNullString(String str){
		return str.equals("null");
	}

	public static  boolean isEmpty(String str) {  
		return (str == null || str.length() == 0);  
	}

	public static boolean isNotEmpty(String str) {  
		return !isEmpty(str);  
	}  

	public static boolean isValidString(String str) {  
		return !isEmpty(str)&&!isNullString(str);  
	}  

	public static String urlEncode(String str) {
		if (isValidString(str)) {
			try {
				str = URLEncoder.encode(str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	/**
	 * Returns an empty string for missing input and otherwise removes every double quote.
	 */
	public static String stripQuotes(String string){
		if(!isValidString(string)){
			return "";
		} else {
			try { 			
				string = string.replaceAll("\"", "");		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return string;
		
	}

	/**
	 * Null or any non-String object yields an empty string.
	 */
	public static String toStringOrEmpty(Object object){
		return (object instanceof String)?(String) object:"";
	}

	/**
	 * object must be non-null, since toString is called on it.
	 */
	public static int objToIntOrDefault(Object object, int defaultValue) {
		return parseIntOrDefault(object.toString(), defaultValue);
	}
	
	/**
	 * For example "42" gives 42, while "4.2" or "abc" print the error and return the default.
	 */
	public static int parseIntOrDefault(String str, int defaultValue) {
		int ret = defaultValue;
		if(str!=null&&!str.equals("null")&&!str.equals("")){
			try {
				ret = Integer.parseInt(str.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * isNull replaces the null check; "null" and "" still fall back to the default.
	 */
	public static int toIntUnless(Object object, boolean isNull, int defaultValue) {
		int ret = defaultValue;
		if(!isNull&&!object.equals("null")&&!object.equals("")){			
			try {
				ret = Integer.parseInt(object.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Treats the value as milliseconds and divides by 1000 with truncation, so "1999" gives 1.
	 */
	public static int toSecondsOrDefault(Object object, int defaultValue){
		int ret = defaultValue;
		if(object!=null&&!object.equals("null")&&!object.equals("")){
			try {
				ret = (int) (Long.parseLong(object.toString())/1000);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}			
		}
		return ret;
	}
	
	public static double toDoubleOrDefault(Object object, double defaultValue){
		double ret = defaultValue;
		if(object!=null&&!object.equals("null")&&!object.equals("")){				
			try{
				ret = Double.parseDouble(object.toString());				
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}		
		}
		return ret;
	}

	
	

	/**
	 * True for null, empty or the text "null".
	 */
	public static boolean isNull(String str) {
		return !isValidString(str);
	}

}
