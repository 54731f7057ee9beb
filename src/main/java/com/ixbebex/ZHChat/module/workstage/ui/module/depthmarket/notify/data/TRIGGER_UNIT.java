/*
 * Units for a trigger value, each with a numeric id and a display text that getPopItemDes also
 * returns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

public enum TRIGGER_UNIT implements DescribedItem {
    /**
     * NetStrategyDetailModel.getTriggerUnit maps the un strings "1" and "2" onto these, matching
     * the ids.
     */
    PIPS(1, "Pips"),
    PERCENT(2, "%");

    public int id;
    public String dec;

    TRIGGER_UNIT(int id, String dec) {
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
