package com.ixbebex.ZHChat.manager;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;

/**
 * Tells the registered screens that the user's group chat folders changed (reordered, renamed,
 * removed).
 */
public class GroupChangeManager extends AbstractObservable<Object> {

    private static final GroupChangeManager INSTANCE = new GroupChangeManager();

    public static GroupChangeManager getInstance() {
        return INSTANCE;
    }

    public void notifyGroupChanged() {
        notify(null, 0);
    }
}
