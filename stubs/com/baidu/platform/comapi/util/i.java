// Stand-in for the Baidu Map SDK internals: the SDK's background worker.
package com.baidu.platform.comapi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static ExecutorService b() {
        return WORKER;
    }
}
