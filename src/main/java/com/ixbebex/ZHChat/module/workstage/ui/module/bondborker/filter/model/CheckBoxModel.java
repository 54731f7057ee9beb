package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model;

import java.io.Serializable;

/**
 * A checkable filter option. Identity is the id alone, as with FinCheckBoxModel, so list lookups
 * match on id whatever the name or checked state.
 */
public class CheckBoxModel implements Serializable {
    private int id;
    private String name;
    private boolean checked;
    private float size;

    public CheckBoxModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CheckBoxModel(int id, String name, float size) {
        this.id = id;
        this.name = name;
        this.size = size;
    }

    public CheckBoxModel(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A non-zero size asks the option list for a wide cell.
     */
    public float getSize() {
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CheckBoxModel) {
            return id == ((CheckBoxModel) obj).id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
