// Stand-in for the Tencent AuthSDK: the SDK's usage report. One session a process; events (name, kind:
// 3 = page shown, 4 = button pressed) go to the log and stay in memory, nothing is sent.
package com.tencent.authsdk.report;

import android.content.Context;
import android.util.Log;

import com.tencent.authsdk.config.AuthSdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReportManager {
    private static final String TAG = "AuthSdkReport";
    private static ReportManager instance;

    private final String sessionId = UUID.randomUUID().toString();
    private final List<String> events = new ArrayList<>();

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppId() {
        return AuthSdkConfig.getAppId();
    }

    public synchronized void report(String event, int kind) {
        events.add(kind + ":" + event);
        Log.i(TAG, sessionId + " " + kind + ":" + event);
    }
}
