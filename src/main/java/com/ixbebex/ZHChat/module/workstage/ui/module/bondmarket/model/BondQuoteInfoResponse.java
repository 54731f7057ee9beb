/*
 * Response body for bond quote info, carrying two BondQuoteBasicInfo blocks (bondInfo and
 * xbondInfo) and lists of BondDealInfo and BondQuoteInfo; BondDetailView.onQuoteInfoLoaded
 * receives it whole. The getters return the stored lists themselves and null for anything unset,
 * so callers must check for null before iterating.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;
import java.util.List;

public final class BondQuoteInfoResponse implements Serializable {
    private BondQuoteBasicInfo bondInfo;
    private List<BondDealInfo> dealInfo;
    private List<BondQuoteInfo> quoteInfo;
    private BondQuoteBasicInfo xbondInfo;

    public final BondQuoteBasicInfo getBondInfo() {
        return this.bondInfo;
    }

    public final List<BondDealInfo> getDealInfo() {
        return this.dealInfo;
    }

    public final List<BondQuoteInfo> getQuoteInfo() {
        return this.quoteInfo;
    }

    public final BondQuoteBasicInfo getXbondInfo() {
        return this.xbondInfo;
    }

    public final void setBondInfo(BondQuoteBasicInfo bondQuoteBasicInfo) {
        this.bondInfo = bondQuoteBasicInfo;
    }

    public final void setDealInfo(List<BondDealInfo> list) {
        this.dealInfo = list;
    }

    public final void setQuoteInfo(List<BondQuoteInfo> list) {
        this.quoteInfo = list;
    }

    public final void setXbondInfo(BondQuoteBasicInfo bondQuoteBasicInfo) {
        this.xbondInfo = bondQuoteBasicInfo;
    }
}
