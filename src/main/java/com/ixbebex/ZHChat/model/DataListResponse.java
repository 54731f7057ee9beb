package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * Response whose data is a list of T.
 */
public class DataListResponse<T> extends BaseResponse3 {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
