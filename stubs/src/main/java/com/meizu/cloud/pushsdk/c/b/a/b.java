package com.meizu.cloud.pushsdk.c.b.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the push SDK's shared executor: a(int) sets the thread count, a(Runnable) runs a task on it.
 */
public final class b {
    private static int threads = 1;
    private static ExecutorService executor;

    private b() {
    }

    public static synchronized void a(int count) {
        threads = count;
    }

    public static synchronized void a(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threads);
        }
        executor.execute(task);
    }
}
