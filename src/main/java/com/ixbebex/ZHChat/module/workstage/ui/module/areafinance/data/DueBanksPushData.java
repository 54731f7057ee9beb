/*
 * Mutable holder for a push message that carries only a nullable child tab index.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data;

public final class DueBanksPushData {
    private Integer childTab;

    public Integer getChildTab() {
        return childTab;
    }

    public void setChildTab(Integer childTab) {
        this.childTab = childTab;
    }
}
