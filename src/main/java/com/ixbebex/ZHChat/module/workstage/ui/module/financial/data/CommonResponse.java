package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response whose data is one T (a model that may hold a page of rows).
 */
public class CommonResponse<T> extends BaseResponse3 {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
