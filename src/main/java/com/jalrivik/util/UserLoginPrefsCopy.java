package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLoginPrefsCopy {
	public static SharedPreferences prefs = null;
		  public static SharedPreferences getLoginPrefs(Context context) {
		        if (prefs == null) {
		            // Opens the same "UserLogin" file, so both classes share stored values.
		            prefs = context.getSharedPreferences("UserLogin",
		            		Context.MODE_PRIVATE);
		        }
		        return prefs;
		    }
	
}
