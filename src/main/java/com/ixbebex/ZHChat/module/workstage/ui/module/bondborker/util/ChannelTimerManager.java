/*
 * Keeps at most one countdown timer per channel name. When a channel's timer finishes, its
 * runnable is handed to the registered listener instead of being run here. schedule() replaces any
 * existing timer for the channel, so calling it again restarts the countdown. removeChannel() and
 * cancelAll() stop timers before their callbacks are delivered. The timeout is static, so
 * setTimeoutMillis() affects every instance, but only for timers created after the call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util;

import android.os.CountDownTimer;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class ChannelTimerManager {

    private static final String TAG = AppLogger.getSimpleClassName(ChannelTimerManager.class);

    /**
     * This value is shared by all instances; with the default of 0, a scheduled timer finishes as
     * soon as it is started.
     */
    private static long timeoutMillis = 0L;

    private final Map<String, CallbackTimer> timers = new HashMap<>();

    private CommonListener<Runnable> callbackListener;

    private boolean hasChannel(String channelName) {
        return timers.containsKey(channelName);
    }

    public void schedule(String channelName, Runnable callback) {
        // Cancelling the previous timer first means the earlier runnable for this key is dropped
        // and never delivered.
        removeChannel(channelName);    //同一统计key下只会有一个runnable
        // The 1000 ms tick interval has no effect on delivery because onTick is empty; only
        // onFinish matters.
        CallbackTimer callbackTimer = new CallbackTimer(timeoutMillis, 1000L);
        callbackTimer.channelName = channelName;
        callbackTimer.callback = callback;
        // The entry is stored before start(), so the hasChannel check in onFinish succeeds even if
        // the timer finishes at once.
        timers.put(channelName, callbackTimer);
        callbackTimer.start();
    }

    public void cancelAll() {
        // The listener is cleared before cancelling, so any timer that still finishes afterwards
        // delivers nothing.
        callbackListener = null;
        for (String channelName : timers.keySet()) {
            CountDownTimer timer = timers.get(channelName);
            if (timer != null) {
                timer.cancel();
            }
        }
        timers.clear();
    }

    public void removeChannel(String channelName) {
        if (hasChannel(channelName)) {
            CountDownTimer timer = timers.get(channelName);
            if (timer != null) {
                timer.cancel();
            }
            timers.remove(channelName);
            if (AppLogger.debugEnabled) {
                AppLogger.debug(TAG, "the channelName have been removed! channelName:" + channelName);
            }
        }
    }

    public void setCallbackListener(CommonListener<Runnable> callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        ChannelTimerManager.timeoutMillis = timeoutMillis;
    }

    /**
     * This is an inner class, so each timer reads the outer listener and map directly; schedule()
     * fills its channelName and callback after construction.
     */
    class CallbackTimer extends CountDownTimer {

        private String channelName;

        private Runnable callback;

        public CallbackTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            AppLogger.debug(TAG, "onFinish..." + channelName);
            // The runnable goes to the listener, which decides where and how it runs. A channel
            // that has been removed or replaced gets no delivery.
            if (callbackListener != null && hasChannel(channelName)) {
                callbackListener.onBack(callback);
            }
            // Removing the entry after delivery leaves the map holding only timers that are still
            // counting.
            removeChannel(channelName);
        }
    }
}
