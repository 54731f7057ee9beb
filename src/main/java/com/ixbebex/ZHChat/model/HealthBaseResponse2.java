package com.ixbebex.ZHChat.model;


/**
 * Response of the health services: one T in datas.
 */
public class HealthBaseResponse2<T> extends BaseResponse3 {
    private T datas;

    public T getDatas() {
        return datas;
    }
}
