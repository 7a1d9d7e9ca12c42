/*
 * Reads configuration strings from the app manifest's metadata and from the default shared
 * preferences.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppMetaData {

	public static String logText="";
	
	/**
	 * Returns null when either argument is null, the package has no metadata bundle, the key is
	 * absent, or the package lookup fails.
	 */
	public static String getMetaData(Context context, String metaKey) {
		String value = null;
		if (context != null && metaKey != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = ai != null ? ai.metaData : null;
				if (bundle != null) {
					value = bundle.getString(metaKey);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("PushDemoActivity", "error " + e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * Reads the log_text entry, giving an empty string when it was never stored.
	 */
	public static String getLogText(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString("log_text", "");
	}
	
}
