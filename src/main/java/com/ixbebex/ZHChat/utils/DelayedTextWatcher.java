/*
 * Debounces text input. scheduleText stores the latest text and restarts a delay timer; when the
 * delay passes with no further call, the stored text goes to the TextCallback on the handler's
 * thread. The delay is a static field, so every instance uses whatever value the most recent
 * constructor set. The handler holds its listener only through a weak reference.
 */
package com.ixbebex.ZHChat.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DelayedTextWatcher {
    private static int delayMillis = 300;
    private String text;

    private final DelayedPostTask delayedTask = new DelayedPostTask();

    WeakTextHandler.MessageListener messageListener = new WeakTextHandler.MessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (callback != null){
                callback.onTextReady(text);
            }
        }
    };

    private final WeakTextHandler handler;

    public DelayedTextWatcher() {
        this(delayMillis);
    }

    /**
     * Each call cancels the pending post before deciding whether to post again. With 300 ms, calls
     * at 0, 200 and 400 ms produce one delivery, at 700 ms, carrying the text from 400 ms. Text
     * that LinkTextUtils.isEmptyText reports as empty only cancels.
     */
    public void scheduleText(String text) {
        this.text = text;
        handler.removeCallbacks(delayedTask);
        if (!LinkTextUtils.isEmptyText(this.text)) {
            handler.postDelayed(delayedTask, delayMillis);
        }
    }

    public void cancelPending() {
        handler.removeCallbacks(delayedTask);
    }

    private TextCallback callback;

    public DelayedTextWatcher(int delayMillis) {
        DelayedTextWatcher.delayMillis = delayMillis;
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the
        // watcher must be built on a thread that has one.
        handler = new WeakTextHandler(messageListener);
    }

    public void setCallback(TextCallback textInputListener) {
        this.callback = textInputListener;
    }

    /** setCallback under the name its other callers use. */
    public void setMessageListener(TextCallback textInputListener) {
        setCallback(textInputListener);
    }

    private class DelayedPostTask implements Runnable {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    public static class WeakTextHandler extends Handler {
        private final WeakReference<MessageListener> listener;

        public WeakTextHandler(MessageListener listener) {
            this.listener = new WeakReference<MessageListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener l = this.listener.get();
            if (l != null) {
                l.handleMessage(msg);
            }
        }

        public interface MessageListener {
            void handleMessage(Message msg);
        }
    }

    public interface TextCallback {
        void onTextReady(String text);
    }
}
