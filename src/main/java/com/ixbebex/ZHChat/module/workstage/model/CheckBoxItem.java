package com.ixbebex.ZHChat.module.workstage.model;

/**
 * A checkable option with a code.
 */
public class CheckBoxItem {
    private String code;
    private String name;
    private boolean checked;

    public CheckBoxItem() {
    }

    public CheckBoxItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
