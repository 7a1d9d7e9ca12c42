/*
 * Thin wrapper over Android logging that sends every message under the single tag "alog",
 * prefixing it with the calling thread's id and the caller's own tag between bars.
 */
package com.quaveren.sdk;

import android.util.Log;

public class ALog {
    private static final String ATAG = "alog";

    private static String buildMessage(String tag, String msg) {
        return "<" + Thread.currentThread().getId() + "> " + "|" + tag + "| " + msg;
    }

    public static void i(String tag, String msg) {
        Log.i(ATAG, buildMessage(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(ATAG, buildMessage(tag, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(ATAG, buildMessage(tag, msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        tr.printStackTrace();
        // The stack trace goes to standard error, and the logged line gets only the throwable's
        // message after the comma; a null tr throws here.
        Log.e(ATAG, buildMessage(tag, msg + " ,") + tr.getMessage());
    }
}
