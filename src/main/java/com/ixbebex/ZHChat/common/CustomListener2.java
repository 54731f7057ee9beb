/*
 * Callback receiving a T and returning a boolean to its caller.
 */
package com.ixbebex.ZHChat.common;

public interface CustomListener2<T>{
    boolean onBack(T t);
}
