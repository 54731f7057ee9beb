/*
 * Response to saving a strategy, which carries a strategy_id alongside the fields inherited from
 * BaseResponse.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import com.ixbebex.ZHChat.model.BaseResponse;

public class SaveStrategyResponse extends BaseResponse {

    private String strategy_id;

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }
}
