/*
 * Generic callback: typed result on success, or error code and message on failure.
 */
package com.ixbebex.ZHChat.common;

public interface OnUniversalListener<T> {

    void onSuccess(T data);

    void onFail(String errCode, String message);
}
