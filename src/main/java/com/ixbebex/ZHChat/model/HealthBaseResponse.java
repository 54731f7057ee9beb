package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * Response of the health services: a list of T in datas. The rank queries also carry the caller's
 * own entry, one T, in data.
 */
public class HealthBaseResponse<T> extends BaseResponse3 {
    private List<T> datas;
    private T data;

    public List<T> getDatas() {
        return datas;
    }

    public T getData() {
        return data;
    }
}
