/*
 * Lazily creates one Handler on the main looper and sends every post, delayed post and removal
 * through it. runOnMainThread runs the work inline or posts it, and the Callable form wraps it in
 * a FutureTask so another thread can wait for the result.
 */
package com.braranor.commontools.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Every post goes through one main-looper Handler, so removeRunnable cancels runnables posted
 * from anywhere.
 */
public class HandlerUtils {

    private static Handler sMainHandler;

    /**
     * synchronized so that two threads arriving first at the same time still share one Handler;
     * otherwise removeRunnable could search a different queue from the one a runnable was posted
     * to.
     */
    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void postOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postOnMainThreadDelay(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Runs at once on the main thread; from any other thread the runnable is posted.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread, and running inline
        // there keeps the work in order with the caller's own code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postOnMainThread(runnable);
        }
    }

    /**
     * Runs callable as runOnMainThread(Runnable) does; the returned task gives its result.
     */
    public static <T> FutureTask<T> runOnMainThread(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<T>(callable);
        runOnMainThread(task);
        // Called from the main thread, the task is already done when it is returned. From another
        // thread, get() blocks until the main looper runs it and rethrows the callable's exception
        // wrapped in ExecutionException.
        return task;
    }
}
