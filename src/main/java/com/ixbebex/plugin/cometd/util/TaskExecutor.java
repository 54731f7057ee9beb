/*
 * Shared static pool for background tasks with 8 core threads, at most 64, a 5 second idle time
 * for the extra threads and a queue of 256. Under ThreadPoolExecutor rules, threads beyond 8 start
 * only once the queue is full, and the default policy rejects new tasks when the pool and queue
 * are both full.
 */
package com.ixbebex.plugin.cometd.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    // 线程池的核心线程数
    private static int CORE_POOL_SIZE = 8;
    //线程池最大线程数
    private static int MAX_POOL_SIZE = 64;
    //线程池中超过corePoolSize数目的空闲线程最大存活时间
    private static int KEEP_ALIVE_SECONDS = 5;

    //线程池所使用的缓冲队列
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(256);

    //线程池
    private static ThreadPoolExecutor executor = null;

    static {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
