/*
 * Generic callback reporting either an int error code with message, or a success value of type T.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper;

public interface ResultCallback<T> {

    // 失败回调
    void onFail(int errorCode, String errMsg);

    // 成功回调
    void onSuccess(T t);
}
