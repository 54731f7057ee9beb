package com.ixbebex.ZHChat.model.base;

import java.util.List;
import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response whose data (or result) is a list of T.
 */
public class ERSResponseList2<T> extends BaseResponse3 {
    private List<T> data;
    private List<T> result;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getResult() {
        return result;
    }
}
