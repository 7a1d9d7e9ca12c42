// Stand-in for the Tencent GDT ad SDK: the one answer this stand-in gives to every ad request.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class NoAd {
    public static final int NO_AD_CODE = 5004;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(NO_AD_CODE, "no ad available");
    }

    /** Runs the answer on the main thread, after the caller's request returns, as the SDK does. */
    public static void post(Runnable answer) {
        HANDLER.post(answer);
    }
}
