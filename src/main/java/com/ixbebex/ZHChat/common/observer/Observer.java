package com.ixbebex.ZHChat.common.observer;

/**
 * Told of each change of an AbstractObservable: the new data and the kind of change.
 */
public interface Observer<T> {

    void update(T data, int type);
}
