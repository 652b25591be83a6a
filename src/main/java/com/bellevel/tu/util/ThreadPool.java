/*
 * Process-wide singleton around a cached thread pool: execute hands each Runnable over, reusing
 * idle threads and creating new ones without limit.
 */
package com.bellevel.tu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executor.
 */
public class ThreadPool {

    private static final ThreadPool mInstance = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return mInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
