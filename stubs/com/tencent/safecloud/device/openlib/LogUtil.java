// Stand-in for the Tencent safecloud device library: its logger.
package com.tencent.safecloud.device.openlib;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "safecloud";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
