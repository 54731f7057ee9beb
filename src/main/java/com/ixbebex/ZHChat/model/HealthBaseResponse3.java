package com.ixbebex.ZHChat.model;

/**
 * Response whose data is one T. Every answer reaches the subscriber's onSuccess, which reads the
 * code itself (the walking campaign's permission codes 50001 and 50002 among them).
 */
public class HealthBaseResponse3<T> extends BaseResponse3 {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSucceed() {
        return true;
    }
}
