package com.ixbebex.ZHChat.api;

import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;

/**
 * An ErsSingleCallback that also reports a failed call through onResult, with a header that
 * carries the error, so onResult always gets a header.
 */
public abstract class ApiCallback2<T> extends ErsSingleCallback<T> {
    public static final String FAILURE_CODE = "-1";

    @Override
    protected void handleFailure(Throwable t) {
        ERSResponseHead head = new ERSResponseHead();
        head.setError_code(FAILURE_CODE);
        head.setError_msg(t == null ? null : t.getMessage());
        onResult(head, null);
    }
}
