/*
 * Runs background work on one process-wide pool of four fixed threads, made when the class loads.
 * Callers reach it through getInstance and submit work with execute.
 */
package com.norvarel.framework.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background executor: a small pool of named daemon threads.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final AtomicInteger count = new AtomicInteger();

    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named qk-pool-1, qk-pool-2 and so on, and as daemons they do not keep
            // the process alive.
            Thread thread = new Thread(r, "qk-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
