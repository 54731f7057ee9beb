/*
 * Holds editable text that description() reports, plus a separate value that description() leaves
 * out.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

/**
 * 可变描述
 */

public class MutableDescription implements DescribedItem {
    private String text;

    private String value;

    public String getValue() {
        return value;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String description() {
        return text;
    }
}
