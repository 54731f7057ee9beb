package com.ixbebex.ZHChat.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads for database and parsing work off the main thread.
 */
public class AppExecutor {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
