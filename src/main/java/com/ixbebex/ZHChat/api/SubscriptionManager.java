/*
 * Process-wide registry mapping a key to the ApiSubscribers created under it, so that everything
 * started for one key can be unsubscribed together. An ApiSubscriber registers itself on
 * construction when it has a view, and cancelAll unsubscribes them and forgets the key.
 */
package com.ixbebex.ZHChat.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionManager {

    private static volatile SubscriptionManager instance = null;

    private Map<String, List<ApiSubscriber>> callbacks = null;

    public SubscriptionManager() {

        callbacks = new HashMap<String, List<ApiSubscriber>>();
    }

    public static SubscriptionManager getInstance() {

        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }

        return instance;
    }

    void register(String key, ApiSubscriber subscriber) {
        // A repeated key adds subscribers to the same list instead of replacing it.
        if (callbacks.containsKey(key)) {
            callbacks.get(key).add(subscriber);
        } else {
            List<ApiSubscriber> subscribers = new ArrayList<ApiSubscriber>();
            subscribers.add(subscriber);
            callbacks.put(key, subscribers);
        }
    }

    public void cancelAll(String key) {
        if (!callbacks.containsKey(key) || callbacks.get(key) == null) {
            return;
        }
        for (ApiSubscriber subscriber : callbacks.get(key)) {
            if (subscriber != null) {
                subscriber.unsubscribe();
            }
        }
        // Clearing and removing the entry means a later cancelAll on the same key returns at once.
        callbacks.get(key).clear();
        callbacks.remove(key);

    }

}
