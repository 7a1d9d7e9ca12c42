// Stand-in for the Baidu Map SDK: SDK start-up. Keeps the application context (marker icons given by
// resource id are loaded through it) and the privacy flag.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }
}
