package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.util.List;
import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response whose data is a list of T.
 */
public class CommonResponse<T> extends BaseResponse3 {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
