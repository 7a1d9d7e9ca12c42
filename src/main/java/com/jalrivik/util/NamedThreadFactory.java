/*
 * ThreadFactory that names threads prefix-0, prefix-1 and so on from an atomic counter. It creates
 * each one as a PriorityThread, which applies the stored Android priority when the thread starts.
 */
package com.jalrivik.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带名字的线程工厂
 * @Path com.jalrivik.util.NamedThreadFactory
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger();
    private final String namePrefix;
    /**
     * Package-visible so that PriorityThread can read it.
     */
    final int priority;

    public NamedThreadFactory(String namePrefix, int priority) {
        super();
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement makes the first name "prefix-0" and keeps numbers unique when threads
        // are created concurrently.
        return new PriorityThread(this, runnable, namePrefix + "-" + threadNumber.getAndIncrement());
    }
}
