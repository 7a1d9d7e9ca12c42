/*
 * Lazily opens the UserLogin preferences file and caches it in a static field; SharedPreUtil and
 * SystemUtil use the same file.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static SharedPreferences sharedPre;
    public static final String isSelect_ys = "isSelect";

    // 存储sharePreferences
    public static SharedPreferences getInstance(Context context) {
        if (sharedPre == null) {
            sharedPre = context.getSharedPreferences("UserLogin",
                    Context.MODE_PRIVATE);
        }

        return sharedPre;
    }
}
