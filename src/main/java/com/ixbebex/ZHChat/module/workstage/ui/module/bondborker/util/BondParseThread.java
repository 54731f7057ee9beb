/*
 * Runs a worker thread with its own Android message loop so that other code can post work to it
 * through its Handler. run() prepares the looper and creates the handler. It then posts any task
 * stored earlier by setPendingTask and blocks in Looper.loop() until quitLooper() stops the loop.
 * The finally block calls quitLooper() once more, so getHandler() returns null both before run()
 * has created the handler and after the loop ends.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util;

import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.utils.AppLogger;

public class BondParseThread extends  Thread{
    private final String TAG = AppLogger.getSimpleClassName(BondParseThread.class);
    private String threadName = "ParseBondThread";
    private Handler handler;
    private Looper looper;
    private boolean hasPendingTask;
    private Runnable pendingTask;

    public BondParseThread() {
    }

    public BondParseThread(String threadName) {
        this.threadName = threadName;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Quitting the looper makes Looper.loop() in run() return, and the finally block then calls
     * this method a second time; the null check and the reset of handler make that second call
     * harmless.
     */
    public void quitLooper() {
        try {
            if (looper != null) {
                looper.quit();
            }
            // Clearing the handler makes getHandler() return null, so callers can tell that
            // posting is no longer possible.
            handler = null;
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this before start(): run() checks the flag only once, right after the handler is
     * created, so a task set later is never posted.
     */
    public void setPendingTask(Runnable pendingTask) {
        this.hasPendingTask = true;
        this.pendingTask = pendingTask;
    }

    @Override
    public void run() {
        try {
            // The name is applied from inside run(), so it belongs to the running thread and not
            // to the thread that constructed this object.
            Thread.currentThread().setName(threadName);
            AppLogger.debug(TAG, "[ParseBondThread - run] thread already running: " + Thread.currentThread().getName());
            Looper.prepare();
            looper = Looper.myLooper();
            handler = new Handler();

            // The flag is cleared before posting, so the stored task is posted at most once, with
            // a 100 ms delay after the loop starts.
            if (hasPendingTask && pendingTask != null) {
                hasPendingTask = false;
                handler.postDelayed(pendingTask, 100L);
            }
            Looper.loop(); // loop blocked here
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            quitLooper();
            AppLogger.debug(TAG, "ParseBondThread thread was destroyed.");
        }
    }
}
