// Stand-in for the HiChip camera SDK: its logger.
package com.hichip.base;

import android.util.Log;

public class HiLog {
    private static final String TAG = "HiChip";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
