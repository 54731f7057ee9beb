/*
 * A BaseResponse that also carries a strategy_id, read and written through a plain getter and
 * setter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import com.ixbebex.ZHChat.model.BaseResponse;

public class SaveOrModifyStrategyModel extends BaseResponse {
    private String strategy_id;

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }
}
