/*
 * Holds a tab selection as two ints, a tab type and a sub-tab code. Both are 0 until set and are
 * stored without any range check.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

public class TabSave implements Serializable {
    private int subTabCode;
    private int tabType;

    public int getSubTabCode() {
        return subTabCode;
    }

    public int getTabType() {
        return tabType;
    }

    public void setSubTabCode(int subTabCode) {
        this.subTabCode = subTabCode;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
