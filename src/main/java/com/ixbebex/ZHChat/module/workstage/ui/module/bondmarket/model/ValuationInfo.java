/*
 * Serializable value object holding one bond valuation: clean price, valuation yield, valuation
 * date and valuation dimension. Every field is a raw string that is stored and returned unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

/**
 * Fields start as null; no defaults are applied.
 */
public final class ValuationInfo implements Serializable {

    private String cleanPrice; //净价

    private String date;//估值日期

    private String typeName;//估值维度

    private String yield;//估值收益率

    public final String getCleanPrice() {
        return this.cleanPrice;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getYield() {
        return this.yield;
    }

    public final void setCleanPrice(String cleanPrice) {
        this.cleanPrice = cleanPrice;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final void setYield(String yield) {
        this.yield = yield;
    }
}
