/*
 * Contract to query for data, trigger a refresh and attach one SubTabListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

/**
 * 数据控制接口
 */

public interface SubTabController {
    boolean hasData();
    void refresh();
    void setListener(SubTabListener listener);
}
