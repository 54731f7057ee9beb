package com.ixbebex.ZHChat.module.workstage.model;

/**
 * A checkable currency or bond entry.
 */
public class CcyItem {
    private String bond;
    private boolean checked;

    public String getBond() {
        return bond;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
