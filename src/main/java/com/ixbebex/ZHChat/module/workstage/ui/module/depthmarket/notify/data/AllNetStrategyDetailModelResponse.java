package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import java.util.List;
import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response whose data is a list of T.
 */
public class AllNetStrategyDetailModelResponse<T> extends BaseResponse3 {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
