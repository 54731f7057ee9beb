/*
 * Ticks on a Handler about every dispatchDelay milliseconds, notifying observers with the
 * milliseconds elapsed since setServerTime was last called. The no-argument Handler binds to the
 * creating thread's Looper, so ticks and notifications run on that thread.
 */
package com.ixbebex.ZHChat.common;

import android.os.Handler;
import android.os.Message;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.utils.Logger;

public class CutTimeDispatcher extends AbstractObservable<Long> {
    private String TAG = "CutTimeDispatcher";
    private long passTime;
    private long serverTime;
    private long initTime;
    public long dispatchDelay = 1000;

    public CutTimeDispatcher(long serverTime) {
        setServerTime(serverTime);
    }

    public void checkAndGo() {
        // Starts the loop only when no tick is pending, so repeated calls don't stack loops.
        if (!mHandler.hasMessages(0)) {
            start();
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // Resets the baseline, so elapsed time counts from this call and not from construction.
        this.initTime = System.currentTimeMillis();
        Logger.info(TAG, "serverTime:%d  initTime:%d", serverTime, initTime);
    }

    public void start() {
        // Removing pending ticks first keeps a single loop running after restarts.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: if setServerTime ran at clock T and this tick runs at T+2500,
                    // observers receive 2500.
                    passTime = System.currentTimeMillis() - initTime;
                    CutTimeDispatcher.this.notify(passTime, 0);
                    // Reschedules itself, and dispatchDelay is read on each tick, so a changed
                    // delay applies from the next tick.
                    mHandler.sendEmptyMessageDelayed(0, dispatchDelay);
                    break;
            }
        }
    };
}
