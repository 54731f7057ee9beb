/*
 * BondInfo holder that returns the text, code and kind it was built with; the market selector
 * builds one per option.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.selector;

import com.ixbebex.ZHChat.calendar.BondInfo;

public class BondSelectItem implements BondInfo {

    private String text;
    private int code;
    private int kind;

    public BondSelectItem(String text, int code, int kind) {
        this.text = text;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public String bondString() {
        return text;
    }

    @Override
    public int bondType() {
        // bondType reports the kind constructor argument.
        return kind;
    }

    @Override
    public int code() {
        return code;
    }
}
