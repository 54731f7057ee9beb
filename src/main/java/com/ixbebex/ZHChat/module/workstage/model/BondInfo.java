/*
 * Plain holder for one bond entry: a BONDTYPE, a string of data and a checked flag, each read and
 * written through its own getter and setter.
 */
package com.ixbebex.ZHChat.module.workstage.model;

public class BondInfo {
    private BONDTYPE bondtype;
    private String data;
    private boolean isChecked;

    public BONDTYPE getBondtype() {
        return bondtype;
    }

    public String getData() {
        return data;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBondtype(BONDTYPE bondtype) {
        this.bondtype = bondtype;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setData(String data) {
        this.data = data;
    }

}
