package com.jalrivik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push helpers: the push log kept between starts and the manifest's meta-data (the push api_key).
 */
public class Utils {

    /** The push log text of this run, read back from the preferences at start. */
    public static String logStringCache = "";

    public static String getLogText(Context context) {
        return context.getSharedPreferences("push_log", Context.MODE_PRIVATE).getString("log_text", "");
    }

    /** A meta-data value of the application element, or null when there is none. */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            return metaData == null ? null : metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
