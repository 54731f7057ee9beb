package com.ixbebex.ZHChat.model;

/**
 * Response whose data is one T.
 */
public class HealthBaseResponse3<T> extends BaseResponse3 {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
