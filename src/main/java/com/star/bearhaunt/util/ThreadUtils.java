/*
 * Process-wide threading helpers, created once in the static initializer. They are a Handler bound
 * to the main looper for delayed work on the UI thread, and a thread-factory builder that names
 * threads and sets their daemon flag.
 */
package com.star.bearhaunt.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    private static final Handler mainHandler;
    private static final Executor threadPool;

    /**
     * Every thread from the returned factory gets the same name, so only the thread id tells them
     * apart.
     */
    public static final ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, threadName);
                t.setDaemon(daemon);
                return t;
            }
        };
    }

    /**
     * delay is in milliseconds, and the runnable runs on the main thread even when posted from a
     * background thread.
     */
    public static final void postToMainDelayed(Runnable r, int delay) {
        mainHandler.postDelayed(r, delay);
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // Zero core threads with a SynchronousQueue means each task goes straight to an idle
        // thread or a new one, with no cap on the count; idle threads end after 60 seconds.
        threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory("Common Thread Pool", false));
    }
}
