/*
 * Wraps one ThreadPoolExecutor sized from the CPU count, queueing tasks in an unbounded deque. Its
 * threads come from NamedThreadFactory at background priority and are named "thread-pool-N".
 */
package com.jalrivik.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * On 4 cores this gives a core size of 5 and a maximum of 9.
     */
    private final static int corePoolSize = cpuCount + 1;
    private final static int maxPoolSize = cpuCount * 2 + 1;
    private final Executor executor;

    public ThreadPoolManager() {
        NamedThreadFactory threadFactory = new NamedThreadFactory("thread-pool", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>();
        // With an unbounded queue, ThreadPoolExecutor adds threads beyond the core size only when
        // the queue refuses a task, which this queue does not do. So at most corePoolSize threads
        // run, and maxPoolSize and the 4-second keep-alive do not take effect.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 4L, TimeUnit.SECONDS, queue, threadFactory);
    }

    /**
     * 客户端使用该方法获取线程池来执行Runnable
     */
    public void execute(Runnable run) {
        executor.execute(run);
    }
}
