package com.ixbebex.ZHChat.module.workstage.model;

/**
 * A broker that can be selected in a filter.
 */
public class BrokerName {
    private String name;
    private int code;
    private boolean selected;

    public BrokerName(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
