/*
 * Single-method callback receiving a T, shaped like CommonListener.
 */
package com.ixbebex.ZHChat.common;

public interface CustomListener<T> {
    void onBack(T t);
}
