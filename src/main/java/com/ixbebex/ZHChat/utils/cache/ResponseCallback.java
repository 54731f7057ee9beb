/*
 * Callback with a success path receiving a BaseResponse3 and a failure path.
 */
package com.ixbebex.ZHChat.utils.cache;

import com.ixbebex.ZHChat.model.BaseResponse3;

public interface ResponseCallback<T> {
    void onSuccess(BaseResponse3 response);

    void onFail(int errorCode, String message);
}
