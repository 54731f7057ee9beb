package com.ixbebex.ZHChat.module.workstage.model;

/**
 * A broker that can be selected in a filter.
 */
public class BrokerName {
    private String code;
    private String name;
    private boolean selected;

    public BrokerName(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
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
