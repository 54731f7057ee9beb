package com.ixbebex.ZHChat.common.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data that views watch: each registered observer is told of every change, in the order they
 * registered; one observer is registered once.
 */
public abstract class AbstractObservable<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void register(Observer<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegister(Observer<T> observer) {
        observers.remove(observer);
    }

    public boolean contains(Observer<T> observer) {
        return observers.contains(observer);
    }

    /**
     * Drops every observer, as when the screen that owns them goes away.
     */
    public void recycle() {
        observers.clear();
    }

    protected void notify(T data, int type) {
        for (Observer<T> observer : observers) {
            observer.update(data, type);
        }
    }
}
