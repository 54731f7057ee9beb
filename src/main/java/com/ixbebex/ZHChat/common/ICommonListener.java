/*
 * Callback with success and failure paths, each carrying an untyped result.
 */
package com.ixbebex.ZHChat.common;

public interface ICommonListener {
    void onSucceed(Object object);

    void onFailed(Object object);
}
