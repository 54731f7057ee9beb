/*
 * Single-method callback that hands one value of type T back.
 */
package com.ixbebex.ZHChat.common;

public interface CommonListener<T> {
    void onBack(T t);
}
