// Stand-in for AgentWeb: its logger.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
