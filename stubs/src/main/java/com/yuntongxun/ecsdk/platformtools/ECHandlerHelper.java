/*
 * Stand-in for the Yuntongxun IM SDK's ECHandlerHelper: runs work on the main thread
 * (postRunnOnUI) or on the helper's own background thread (postRunnOnThead).
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ECHandlerHelper {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void postRunnOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postRunnOnThead(Runnable runnable) {
        worker.execute(runnable);
    }
}
