/*
 * Lazily opens the private UserLogin preferences with the first context given and returns that
 * cached instance on every later call.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLoginPrefs {
	public static SharedPreferences prefs = null;
		  public static SharedPreferences getLoginPrefs(Context context) {
		        if (prefs == null) {
		            prefs = context.getSharedPreferences("UserLogin",
		            		Context.MODE_PRIVATE);
		        }
		        return prefs;
		    }

}
