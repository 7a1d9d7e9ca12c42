/*
 * Thread that applies the Android priority held by its NamedThreadFactory to itself when it
 * starts, then runs the wrapped Runnable.
 */
package com.jalrivik.util;

class PriorityThread extends Thread {
    final NamedThreadFactory factory;

    PriorityThread(NamedThreadFactory namedthreadfactory, Runnable runnable, String s) {
        super(runnable, s);
        factory = namedthreadfactory;
    }

    @Override
    public void run() {
        // Set inside run because setThreadPriority affects the calling thread, so it has to
        // execute on the new thread rather than the creating one.
        android.os.Process.setThreadPriority(factory.priority);
        super.run();
    }
}
