/*
 * Singleton around one cached thread pool that runs submitted tasks off the main thread.
 */
package com.braranor.commontools.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background pool for network, database and file work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * Reuses idle threads and starts new ones without limit; a thread that stays idle for 60
     * seconds is ended.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void executor(Runnable task) {
        pool.execute(task);
    }
}
