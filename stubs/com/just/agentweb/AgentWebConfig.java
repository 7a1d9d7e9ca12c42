// Stand-in for AgentWeb: settings shared by all its WebViews.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {
    /** Deletes the WebView disk cache folders of the app. */
    public static void clearDiskCache(Context context) {
        File cache = context.getCacheDir();
        if (cache == null) {
            return;
        }
        delete(new File(cache, "org.chromium.android_webview"));
        delete(new File(cache, "WebView"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
