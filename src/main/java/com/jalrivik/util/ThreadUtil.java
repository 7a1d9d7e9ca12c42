package com.jalrivik.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for short work (message counts, database writes), run in order.
 */
public class ThreadUtil {

    private static ThreadUtil instance;

    private final Handler workHandler;

    private ThreadUtil() {
        HandlerThread thread = new HandlerThread("work-thread");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static synchronized ThreadUtil getInstance() {
        if (instance == null) {
            instance = new ThreadUtil();
        }
        return instance;
    }

    public void postToWorkThread(Runnable runnable) {
        workHandler.post(runnable);
    }
}
