/*
 * Routes typed notifications to observers keyed by user id and session id. addItemObserver
 * registers the observer with the base observable and records it in two maps that share the key
 * "userId_sessionId". notifyListeners later walks every item of a type, rebuilds the key from the
 * caller's id and the item's session, and calls the matching observer on the main thread when the
 * item accepts the session id. hasMatchingListener runs the same match synchronously, and recycle
 * empties both maps, which are guarded by locking listenersByType.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.notify;

import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;

public class MessageNotifyCenter extends AbstractObservable<MessageNotifyItem> {
    private static final String TAG = "b";
    /**
     * Maps each type to its items by key; adding an item under an existing key replaces the
     * earlier item.
     */
    private final HashMap<MessageNotifyTypeEnum, HashMap<String, MessageNotifyItem>> listenersByType = new HashMap<>();
    /**
     * Maps a key to its observer, e.g. user "u1" with session "s9" gives "u1_s9". A later observer
     * under the same key replaces the earlier one.
     */
    private final HashMap<String, Observer<MessageNotifyItem>> observersByKey = new HashMap<>();
    /**
     * Bound to the main looper, so notifyListeners delivers updates on the UI thread whichever
     * thread calls it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final MessageNotifyCenter instance;

    static {
        synchronized (MessageNotifyCenter.class) {
            instance = new MessageNotifyCenter();
        }
    }

    public static MessageNotifyCenter getInstance() {
        return instance;
    }

    private MessageNotifyCenter() {
    }

    /**
     * Uses the same matching as notifyListeners, but returns at the first hit and notifies nobody.
     */
    public boolean hasMatchingListener(MessageNotifyTypeEnum typeEnum, String id, String sessionId) {
        synchronized (listenersByType) {
            if (listenersByType.containsKey(typeEnum)) {
                for (MessageNotifyItem item : listenersByType.get(typeEnum).values()) {
                    String hashKey = String.format("%s_%s", id, item.getSessionId());
                    if (!observersByKey.containsKey(hashKey)) {
                        continue;
                    }
                    if (item.acceptsId(sessionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void notifyListeners(MessageNotifyTypeEnum typeEnum, String id, String sessionId) {
        // The lookup runs inside the posted task, so it sees the maps as they are when the main
        // thread runs it, not as they were when notify was called.
        handler.post(() -> {
            synchronized (listenersByType) {
                if (!listenersByType.containsKey(typeEnum)) {
                    return;
                }
                // typeEnum is printed through its toString, which shows only its description.
                Logger.debug(TAG, " notify typeEnum is " + typeEnum + " ,id insert is " + sessionId);
                for (MessageNotifyItem item : listenersByType.get(typeEnum).values()) {
                    String key = String.format("%s_%s", id, item.getSessionId());
                    if (observersByKey.containsKey(key) && item.acceptsId(sessionId)) {
                        // The second argument passed to update is always 0.
                        observersByKey.get(key).update(item, 0);
                    }
                }
            }
        });
    }

    /**
     * register runs before the map updates and outside the lock.
     */
    public void addItemObserver(String userId, Observer<MessageNotifyItem> observer, MessageNotifyItem item) {
        register(observer);
        synchronized (listenersByType) {
            String hashKey = String.format("%s_%s", userId, item.getSessionId());
            observersByKey.put(hashKey, observer);
            HashMap<String, MessageNotifyItem> itemHashMap;
            if (listenersByType.containsKey(item.getType())) {
                itemHashMap = listenersByType.get(item.getType());
            } else {
                itemHashMap = new HashMap<>();
                listenersByType.put(item.getType(), itemHashMap);
            }
            itemHashMap.put(hashKey, item);
        }
    }

    @Override
    public void recycle() {
        // Clears the base observable first, then both maps. Later notifications find nothing until
        // observers are added again.
        super.recycle();
        synchronized (listenersByType) {
            listenersByType.clear();
            observersByKey.clear();
        }
    }
}
