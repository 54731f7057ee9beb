package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * Response of the health services: a list of T in datas.
 */
public class HealthBaseResponse<T> extends BaseResponse3 {
    private List<T> datas;

    public List<T> getDatas() {
        return datas;
    }
}
