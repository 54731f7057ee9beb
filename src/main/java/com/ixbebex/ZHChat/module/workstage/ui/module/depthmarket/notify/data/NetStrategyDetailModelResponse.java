package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response whose data is one T.
 */
public class NetStrategyDetailModelResponse<T> extends BaseResponse3 {
    private T data;
    /** How many strategies the user has set. */
    private int count;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }
}
