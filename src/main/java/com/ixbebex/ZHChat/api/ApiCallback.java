package com.ixbebex.ZHChat.api;

import com.ixbebex.ZHChat.model.BaseResponse;

/**
 * A subscriber keyed by a request tag, for requests that show no loading view.
 */
public abstract class ApiCallback<T extends BaseResponse> extends ApiSubscriber<T> {

    public ApiCallback() {
        super();
    }

    public ApiCallback(String key) {
        super(key);
    }
}
