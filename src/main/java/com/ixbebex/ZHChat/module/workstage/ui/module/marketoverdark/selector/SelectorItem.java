/*
 * Wraps a plain selector label as a BondInfo so it can sit inside a BondCheckItem. bondString
 * returns the label, while code and bondType return the constructor values, which
 * MarketTopicRepository always sets to 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.selector;

import com.ixbebex.ZHChat.calendar.BondInfo;

public class SelectorItem implements BondInfo {
    private int bondKind;
    private int code;
    private String name;

    public SelectorItem(String name, int code, int bondKind) {
        this.name = name;
        this.code = code;
        this.bondKind = bondKind;
    }

    @Override
    public String bondString() {
        return this.name;
    }

    @Override
    public int bondType() {
        return this.bondKind;
    }

    @Override
    public int code() {
        return this.code;
    }
}
