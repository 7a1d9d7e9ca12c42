/*
 * Three public static key strings, which any code in the app can change.
 */
package com.jalrivik.util;

public class ApiKeys {
	public static String appSecret = "YOUR_APP_SECRET";
	public static String apiKey = "YOUR_API_KEY";
	public static String partnerKey = "YOUR_PARTNER_KEY";
}
