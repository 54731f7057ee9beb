/*
 * Serializable holder of a bondCode with prpymntAmnt and prpymntDt, all kept as unparsed strings
 * and null until set; BondDetailItemTypeDelegate gives instances view type 2 and the prpymnt
 * horizontal layout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

public final class PrpymntInfo implements Serializable {
    private String bondCode;
    private String prpymntAmnt;
    private String prpymntDt;

    public final String getBondCode() {
        return this.bondCode;
    }

    public final String getPrpymntAmnt() {
        return this.prpymntAmnt;
    }

    public final String getPrpymntDt() {
        return this.prpymntDt;
    }

    public final void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public final void setPrpymntAmnt(String prpymntAmnt) {
        this.prpymntAmnt = prpymntAmnt;
    }

    public final void setPrpymntDt(String prpymntDt) {
        this.prpymntDt = prpymntDt;
    }
}
