/*
 * Holds one selectable option: a code, a display name and a checked flag. Code and name are fixed
 * at construction, and only the checked flag changes afterwards. Two instances are equal whenever
 * their codes match, whatever their names or checked states, so collections treat each code as one
 * option.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.util.Objects;

public class FinCheckBoxModel {
    private String code;
    private String name;
    private boolean checked;
    private float size;

    /**
     * Leaves checked at its default of false.
     */
    public FinCheckBoxModel(String code, String name) {
        this.code = code;
        this.name = name;
    }
    public FinCheckBoxModel(String code, String name,boolean checked) {
        this.code = code;
        this.name = name;
        this.checked= checked;
    }

    public String getCode() {
        return code;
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
     * Requires a non-null code, since code.equals is called directly on it. An object of any other
     * type falls through to identity comparison, so it never equals this one.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof FinCheckBoxModel){
            FinCheckBoxModel model=(FinCheckBoxModel)obj;
            return code.equals(model.code);
        }
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // equality is by code only, so the hash must be too
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        return "FinCheckBoxModel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", checked=" + checked +
                ", size=" + size +
                '}';
    }
}
