/*
 * Serializable carrier pairing a payload with an int target code from the constants below. Both
 * setters return this, so a value can be built in one chain, e.g. new
 * TargetData<X>().setData(x).setTarget(MARKET_DETAIL_TAR).
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import java.io.Serializable;

public class TargetData<T extends Serializable> implements Serializable {
    private T data;
    /**
     * Defaults to 0, which matches none of the constants.
     */
    private int target;

    public static final int MARKET_DETAIL_TAR = 1;
    public static final int TIER_BOND_DETAIL_TAR = 2;
    public static final int TIER_SUMMARY_RESULT_OBJ = 3;
    public static final int TIER_PURCHASE_QUOTATION = 4;
    public static final int TIER_ISSUE_RESULT = 5;
    public static final int POST_TRADE_ANNOUNCE = 6;
    public static final int TIER_NCD_DETAIL = 7;
    public static final int CHARITY_MEDAL_TYPE = 8;
    public static final int NAFMII_INVESTOR_TYPE = 9;

    public T getData() {
        return data;
    }

    public TargetData<T> setData(T data) {
        this.data = data;
        return this;
    }

    public int getTarget() {
        return target;
    }

    public TargetData<T> setTarget(int target) {
        this.target = target;
        return this;
    }
}
