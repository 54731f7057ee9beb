/*
 * Mutable holder for the data carried in a pushed message: a tab type, an untyped payload and a
 * child tab index, each nullable and set through plain setters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data;

/**
 * 推送消息里面带的数据
 */
public final class AreaFinanceNotify {
    private Integer tabType;
    /**
     * Declared as Object, so readers must cast to whatever type the sender stored.
     */
    private Object data;
    private Integer childTab; //childTab对应在几个tab

    public Integer getChildTab() {
        return childTab;
    }

    public void setChildTab(Integer childTab) {
        this.childTab = childTab;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Integer getTabType() {
        return tabType;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }
}
