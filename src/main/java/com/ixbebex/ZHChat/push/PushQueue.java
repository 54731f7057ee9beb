/*
 * Process-wide queue that turns incoming push items into system notifications only while the app
 * is hidden. enqueue adds an item and flushes at once. flush either drops everything when the app
 * is in the foreground, or hands a snapshot of the queue to NotificationHelper and empties it.
 */
package com.ixbebex.ZHChat.push;

import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送队列
 */
public class PushQueue {

    private final String tag = PushQueue.class.getSimpleName();
    private List<PushItem> pendingItems;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PushQueue instance;

    private PushQueue() {
    }

    public static PushQueue getInstance() {
        if (instance == null) {
            synchronized (PushQueue.class) {
                if (instance == null) {
                    instance = new PushQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Null items are ignored; the list is created lazily because clear sets it back to null.
     */
    public void enqueue(PushItem message) {
        if (message != null) {
            if (pendingItems == null) {
                pendingItems = new ArrayList<>();
            }
            pendingItems.add(message);
            flush();
        }
    }

    public void clear() {
        if (pendingItems == null) {
            return;
        }
        pendingItems.clear();
        pendingItems = null;
    }

    public boolean isEmpty() {
        return (pendingItems == null || pendingItems.size() == 0);
    }

    public synchronized void flush() {
        // 前台直接清理队列
        if (!isAppHidden()) {
            clear();
            return;
        }

        // Items are copied before removal so the loop walks a snapshot; removeAll matches by
        // identity, since PushItem keeps Object.equals.
        if (pendingItems != null && pendingItems.size() > 0) {
            // 处理队列中的消息，并清空队列
            List<PushItem> flushItems = new ArrayList<>();
            flushItems.addAll(pendingItems);
            pendingItems.removeAll(flushItems);
            for (int i = 0; i < flushItems.size(); i ++) {
                PushItem item = flushItems.get(i);
                // showPushNotification calls back synchronously, after the queue was emptied
                // above, so isEmpty holds unless another thread has enqueued in the meantime.
                NotificationHelper.showPushNotification(item, new PushCallback() {

                    @Override
                    public void onFailed(PushItem pushItem) {
                        Logger.error(tag, "onPushFaild");
                        if (isEmpty()) {
                            onRecycled();
                        }
                    }

                    @Override
                    public void onSucceeded() {
                        Logger.error(tag, "onPushSucceed");
                        if (isEmpty()) {
                            onRecycled();
                        }
                    }
                });
            }
        }
    }

    /**
     * Delegates to AppPagePresenter; when this is false, flush discards the queued items.
     */
    public boolean isAppHidden(){
        return AppPagePresenter.isApplactionHide();
    }

    /**
     * 队列为空时记录日志
     */
    public void onRecycled() {
        Logger.error(tag, "recycled...............");
    }

    public interface PushCallback {

        /**
         * 推送通知失败回调
         */
        void onFailed(PushItem pushItem);

        /**
         * 推送通知成功回调
         */
        void onSucceeded();
    }
}
