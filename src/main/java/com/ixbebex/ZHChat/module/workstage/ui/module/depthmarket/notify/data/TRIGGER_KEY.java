/*
 * Price sources a trigger can watch, each with a numeric id and a display text that getPopItemDes
 * also returns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

public enum TRIGGER_KEY implements DescribedItem {
    /**
     * These ids are the rd_tp_1 values that NetStrategyDetailModel.getTriggerKey decodes: 1 BID, 2
     * OFFER, 3 LATEST.
     */
    LATEST(3, "最新成交价"),
    BID(1, "报买价"),
    OFFER(2, "报卖价");

    public int id;
    public String dec;

    TRIGGER_KEY(int id, String dec) {
        this.id = id;
        this.dec = dec;
    }

    @Override
    public String getDec() {
        return dec;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPopItemDes() {
        return getDec();
    }
}
